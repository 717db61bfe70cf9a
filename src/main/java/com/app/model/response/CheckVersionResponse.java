/*
 * Holds the fields of a version check: a success flag, a message, an int isUpdate, an int type,
 * and strings for the new version code, update text, url and release date. It has no logic and can
 * be written with Java serialization.
 */
package com.app.model.response;

import java.io.Serializable;

public class CheckVersionResponse implements Serializable {
    /**
     * Set explicitly so Java serialization uses 1 rather than a value computed from the class
     * layout. Adding a field keeps this value, so older streams still load and the new field comes
     * back at its default.
     */
    private static final long serialVersionUID = 1L;
    private int isSucceed;
    private String msg;
    private int isUpdate;
    private int type;
    /**
     * Kept as text, not a number; this class does no parsing or comparison of it.
     */
    private String newVersionCode;
    private String updateInfo;
    private String url;
    private String releaseDate;

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public void setNewVersionCode(String newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }
}
