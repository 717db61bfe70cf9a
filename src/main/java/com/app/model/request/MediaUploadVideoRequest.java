/*
 * Builds a two-file multipart upload together with the duration and fileType strings. file0 always
 * goes up with a .jpg name, and file1 gets .mp4 or .aac depending on fileType. Everything is put
 * into params in the constructor, so the setters used afterwards change only the fields.
 */
package com.app.model.request;

import com.base.util.http.MultipartParams;

import java.io.InputStream;

public class MediaUploadVideoRequest {
    private String duration;//音频时长（毫秒)
    private String fileType;//视频：1 音频:2
    private InputStream file0;
    private InputStream file1;
    private MultipartParams params = null;

    public MediaUploadVideoRequest(String duration, String fileType, InputStream file0, InputStream file1) {
        this.duration = duration;
        this.fileType = fileType;
        this.file0 = file0;
        this.file1 = file1;
        String type = ".aac";
        // Only the exact string "1" picks .mp4. "2", any other value and null all give .aac,
        // because "1".equals(null) is false.
        if ("1".equals(fileType)){
            type = ".mp4";
        }else {
            type = ".aac";
        }
        if (params==null)
        params = new MultipartParams();
        params.put("duration",duration);
        params.put("fileType",fileType);
        // Each name reads the clock separately, so file0 and file1 can get different millis, for
        // example "1000.jpg" and "1001.mp4".
        params.put("file0",file0,(System.currentTimeMillis()+".jpg"));
        params.put("file1",file1,(System.currentTimeMillis()+(type)));
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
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
