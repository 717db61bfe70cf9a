/*
 * Collects an image post's title, lockType, cost and six image streams, and in the constructor
 * packs all of them into one MultipartParams that getParams returns as the form fields and file
 * parts. The params object is filled only once, at construction. Later setter calls change the
 * stored fields but not what getParams returns, unless setParams swaps in another MultipartParams.
 */
package com.app.model.request;

import com.base.util.http.MultipartParams;

import java.io.InputStream;

public class TrendPublishImagesRequest {

    private String title;
    private MultipartParams params = null;
    private String lockType;
    private String cost;

    private InputStream file0;
    private InputStream file1;
    private InputStream file2;
    private InputStream file3;
    private InputStream file4;
    private InputStream file5;

    public TrendPublishImagesRequest(String title, String lockType, String cost, InputStream file0, InputStream file1,
                                     InputStream file2, InputStream file3, InputStream file4, InputStream file5, String suffix) {
        this.title = title;
        this.lockType = lockType;
        this.cost = cost;
        this.file0 = file0;
        this.file1 = file1;
        this.file2 = file2;
        this.file3 = file3;
        this.file4 = file4;
        this.file5 = file5;
        // One timestamp is read for all six files, so their names share a prefix and differ only
        // in the index digit. Because long plus String concatenates, currentTime 1000 with suffix
        // "png" names file0 "10000.png" and file5 "10005.png".
        long currentTime = System.currentTimeMillis();
        // params still holds its null initializer at this point, so a fresh MultipartParams is
        // always created here.
        if (params == null) {
            params = new MultipartParams();
        }
        params.add("title", title);
        params.add("lockType", lockType);
        params.add("cost", cost);
        // The six parts are added in order, file0 to file5, with whatever stream was passed, under
        // part names equal to the field names.
        params.add("file0", file0, currentTime + "0" + "." + suffix);
        params.add("file1", file1, currentTime + "1" + "." + suffix);
        params.add("file2", file2, currentTime + "2" + "." + suffix);
        params.add("file3", file3, currentTime + "3" + "." + suffix);
        params.add("file4", file4, currentTime + "4" + "." + suffix);
        params.add("file5", file5, currentTime + "5" + "." + suffix);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MultipartParams getParams() {
        return params;
    }

    public void setParams(MultipartParams params) {
        this.params = params;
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

    public InputStream getFile2() {
        return file2;
    }

    public void setFile2(InputStream file2) {
        this.file2 = file2;
    }

    public InputStream getFile3() {
        return file3;
    }

    public void setFile3(InputStream file3) {
        this.file3 = file3;
    }

    public InputStream getFile4() {
        return file4;
    }

    public void setFile4(InputStream file4) {
        this.file4 = file4;
    }

    public InputStream getFile5() {
        return file5;
    }

    public void setFile5(InputStream file5) {
        this.file5 = file5;
    }
}
