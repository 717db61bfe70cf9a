/*
 * Builds the multipart parameters for a text-only post: the constructor stores the title and adds
 * it as the only "title" form field. Setting the title afterwards does not change the parameters
 * already built.
 */
package com.app.model.request;

import com.base.util.http.MultipartParams;

import java.io.InputStream;

/**
 * 文本发布
 */
public class TrendPublishTextRequest {

    private String title;
    private MultipartParams params = null;

    private InputStream file0;

    public TrendPublishTextRequest(String title) {
        this.title = title;
        if (params == null) {
            params = new MultipartParams();
        }
        params.add("title", title);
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
}
