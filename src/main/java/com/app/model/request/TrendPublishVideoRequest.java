/*
 * Holds a video post's title, lockType, cost and two streams, and at construction adds them as the
 * form fields and file parts of one MultipartParams, which is read back through getParams. Later
 * setters update only the fields, not the parts already added.
 */
package com.app.model.request;

import com.base.util.http.MultipartParams;

import java.io.InputStream;

public class TrendPublishVideoRequest {

    private String title;
    private MultipartParams params = null;
    private String lockType;
    private String cost;

    private InputStream file0;
    private InputStream file1;

    public TrendPublishVideoRequest(String title, String lockType, String cost, InputStream file0, InputStream file1) {
        this.title = title;
        this.lockType = lockType;
        this.cost = cost;
        this.file0 = file0;
        this.file1 = file1;
        if (params == null) {
            params = new MultipartParams();
        }
        params.add("title", title);
        params.add("lockType", lockType);
        params.add("cost", cost);
        // file0 is always sent with a .jpg name and file1 with a .mp4 name. Each name reads the
        // clock separately, so the two prefixes can differ, for example 1000.jpg and 1001.mp4 when
        // a millisecond passes between the calls.
        params.add("file0", file0, System.currentTimeMillis() + ".jpg");
        params.add("file1", file1, System.currentTimeMillis() + ".mp4");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public InputStream getFile0() {
        return file0;
    }

    public void setFile0(InputStream file0) {
        this.file0 = file0;
    }

    public InputStream getFile1() {
        return file1;
    }

    public void setFile1(InputStream file1) {
        this.file1 = file1;
    }

    public MultipartParams getParams() {
        return params;
    }

    public void setParams(MultipartParams params) {
        this.params = params;
    }
}
