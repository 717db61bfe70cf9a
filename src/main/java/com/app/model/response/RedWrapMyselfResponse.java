/*
 * Serializable holder for a list of RedWrap items; Java serialization of a filled list also
 * requires RedWrap itself to be serializable.
 */
package com.app.model.response;

import com.app.model.RedWrap;

import java.io.Serializable;
import java.util.List;

public class RedWrapMyselfResponse implements Serializable {

    private int isSucceed;
    private String msg;
    private List<RedWrap> redWrapList;

    public List<RedWrap> getRedWrapList() {
        return redWrapList;
    }

    public void setRedWrapList(List<RedWrap> redWrapList) {
        this.redWrapList = redWrapList;
    }
}
