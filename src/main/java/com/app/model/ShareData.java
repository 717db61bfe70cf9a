/*
 * Serializable share payload of four Strings: a title, a text, a URL and an image. No constructor
 * is declared, so all four start null and each one must be set before use.
 */
package com.app.model;

import java.io.Serializable;

public class ShareData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String text;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
