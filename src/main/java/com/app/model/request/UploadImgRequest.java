/*
 * Builds the multipart body for an image upload once, in the constructor, from the type code and
 * the named stream; getHttpRequestParams returns that prebuilt body.
 */
package com.app.model.request;

import com.base.util.http.MultipartParams;

import java.io.InputStream;

/**
 * Photo upload (/photo/uploadImg): type 1 = avatar, 2 = album photo; the image goes in part "file".
 */
public class UploadImgRequest {
    private int type;
    /**
     * transient keeps the stream and the multipart holder out of Java serialization.
     */
    private transient InputStream file;
    private String fileName;
    private transient MultipartParams httpRequestParams;

    /**
     * No setters exist, so the multipart body always matches the values given here.
     */
    public UploadImgRequest(int type, InputStream file, String fileName) {
        this.type = type;
        this.file = file;
        this.fileName = fileName;
        httpRequestParams = new MultipartParams();
        httpRequestParams.put("type", String.valueOf(type));
        httpRequestParams.put("file", file, fileName);
    }

    public int getType() {
        return type;
    }

    public InputStream getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public MultipartParams getHttpRequestParams() {
        return httpRequestParams;
    }
}
