/*
 * Builds a multipart body once in the constructor from the duration, the byte length and the audio
 * stream, and hands it out through getParams; with no setters, its parts stay matched to the
 * fields.
 */
package com.app.model.request;

import com.base.util.http.MultipartParams;

import java.io.InputStream;

/**
 * Voice introduction upload (/setting/uploadVoice): duration (s), the audio in part "file"
 * named "&lt;time&gt;.&lt;fileType&gt;", and its byte length.
 */
public class UploadVoiceRequest {
    private long duration;
    private transient InputStream file;
    /**
     * Only used to build the part's file name; it has no getter.
     */
    private String fileType;
    private long fileLength;
    private transient MultipartParams params;

    public UploadVoiceRequest(long duration, InputStream file, String fileType, long fileLength) {
        this.duration = duration;
        this.file = file;
        this.fileType = fileType;
        this.fileLength = fileLength;
        params = new MultipartParams();
        params.put("duration", String.valueOf(duration));
        params.put("fileLength", String.valueOf(fileLength));
        // For a time of 1234567890123 and fileType "mp3" the part is named "1234567890123.mp3".
        params.put("file", file, System.currentTimeMillis() + "." + fileType);
    }

    public long getDuration() {
        return duration;
    }

    public InputStream getFile() {
        return file;
    }

    public long getFileLength() {
        return fileLength;
    }

    public MultipartParams getParams() {
        return params;
    }
}
