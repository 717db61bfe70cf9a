/*
 * Carries an album flag and a list of question answers as one request body. The list reference is
 * stored as given, so later changes to the caller's list show up here too.
 */
package com.app.model.request;

import com.app.model.QaAnswer;

import java.util.List;

public class ExtInfoRequest {
    private int albumFlag;
    private List<QaAnswer> qas;

    public ExtInfoRequest(int albumFlag, List<QaAnswer> qas) {
        this.albumFlag = albumFlag;
        this.qas = qas;
    }

    public int getAlbumFlag() {
        return albumFlag;
    }

    public void setAlbumFlag(int albumFlag) {
        this.albumFlag = albumFlag;
    }

    public List<QaAnswer> getQas() {
        return qas;
    }

    public void setQas(List<QaAnswer> qas) {
        this.qas = qas;
    }
}
