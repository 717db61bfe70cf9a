/*
 * Groups the push, about and other config objects with a list of strings named payShuffList into
 * one Serializable holder, with plain accessors and no logic.
 */
package com.app.model.response;

import com.app.model.AboutCfg;
import com.app.model.OtherCfg;
import com.app.model.PushCfg;

import java.io.Serializable;
import java.util.List;

public class GetConfigInfoResponse implements Serializable {
    /**
     * Keeping this value unchanged lets earlier serialized instances still load after compatible
     * field edits. Serializing also writes each non-null field object, which must then be
     * Serializable itself.
     */
    private static final long serialVersionUID = -1651888948885560367L;
    private PushCfg pushCfg;
    private AboutCfg aboutCfg;
    private OtherCfg otherCfg;
    private List<String> payShuffList;

    public PushCfg getPushCfg() {
        return pushCfg;
    }

    public void setPushCfg(PushCfg pushCfg) {
        this.pushCfg = pushCfg;
    }

    public AboutCfg getAboutCfg() {
        return aboutCfg;
    }

    public void setAboutCfg(AboutCfg aboutCfg) {
        this.aboutCfg = aboutCfg;
    }

    public OtherCfg getOtherCfg() {
        return otherCfg;
    }

    public void setOtherCfg(OtherCfg otherCfg) {
        this.otherCfg = otherCfg;
    }

    public List<String> getPayShuffList() {
        return payShuffList;
    }

    public void setPayShuffList(List<String> payShuffList) {
        this.payShuffList = payShuffList;
    }
}
