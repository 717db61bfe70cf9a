/*
 * Packages a voice message as multipart form data: the constructor stores each value and at once
 * builds a MultipartParams holding the text parts and the audio stream, which getParams hands out.
 */
package com.app.model.request;

import com.base.util.http.MultipartParams;

import java.io.InputStream;

/**
 * Voice chat message (/msg/sendVoiceMsg): audio length in seconds, receiver uid, byte length,
 * [lastMsgId for the new chat], the audio in part "file" named "&lt;time&gt;.&lt;fileType&gt;".
 */
public class SendVoiceMsgRequest {
    private long audioTime;
    private String uid;
    private long fileLength;
    private String lastMsgId;
    /**
     * transient keeps the stream and the multipart holder out of Java serialization; there are no
     * setters, so the built parts always match the constructor's values.
     */
    private transient InputStream file;
    private String fileType;
    private transient MultipartParams params;

    public SendVoiceMsgRequest(long audioTime, String uid, long fileLength, InputStream file, String fileType) {
        // Delegates with a null lastMsgId, so the multipart body gets no lastMsgId part.
        this(audioTime, uid, fileLength, null, file, fileType);
    }

    public SendVoiceMsgRequest(long audioTime, String uid, long fileLength, String lastMsgId, InputStream file, String fileType) {
        this.audioTime = audioTime;
        this.uid = uid;
        this.fileLength = fileLength;
        this.lastMsgId = lastMsgId;
        this.file = file;
        this.fileType = fileType;
        params = new MultipartParams();
        params.put("audioTime", String.valueOf(audioTime));
        params.put("uid", uid);
        params.put("fileLength", String.valueOf(fileLength));
        if (lastMsgId != null) {
            params.put("lastMsgId", lastMsgId);
        }
        // Example: a time of 1234567890123 and fileType "amr" give the file name
        // "1234567890123.amr"; the stream is only referenced here, not read or closed.
        params.put("file", file, System.currentTimeMillis() + "." + fileType);
    }

    public long getAudioTime() {
        return audioTime;
    }

    public String getUid() {
        return uid;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public InputStream getFile() {
        return file;
    }

    public MultipartParams getParams() {
        return params;
    }
}
