/*
 * Builds the multipart parameters for a publish request once, in the constructor, and keeps the
 * raw inputs alongside them.
 */
package com.app.model.request;

import com.base.util.http.MultipartParams;

import java.io.InputStream;

/**
 * Publishes a dynamic (/dynamic/publishDynamic): text content and one image in part "file"
 * named "&lt;time&gt;.&lt;fileExtension&gt;".
 */
public class DynamicPublishRequest {
    private String content;
    /**
     * The stream and the params are marked transient, so serializers that honor the modifier skip
     * them.
     */
    private transient InputStream file;
    private String fileExtension;
    private transient MultipartParams params;

    public DynamicPublishRequest(String content, InputStream file, String fileExtension) {
        this.content = content;
        this.file = file;
        this.fileExtension = fileExtension;
        params = new MultipartParams();
        params.put("content", content);
        // With a null stream, only the content part is added and the extension goes unused.
        if (file != null) {
            // The part name is the current millisecond clock value, a dot, then the extension; for
            // extension jpg it ends in .jpg.
            params.put("file", file, System.currentTimeMillis() + "." + fileExtension);
        }
    }

    public String getContent() {
        return content;
    }

    public InputStream getFile() {
        return file;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public MultipartParams getParams() {
        return params;
    }
}
