/*
 * Serializable post holding its publishing UserBase, an int praise flag, a list of DynamicComment,
 * and its text and image URLs. content and imageUrls have getters only, while the other fields can
 * also be replaced through setters. Each list getter returns the stored list itself, so changes
 * made through it show in this object.
 */
package com.app.model;

import java.io.Serializable;
import java.util.List;

public class Dynamic implements Serializable {
    private static final long serialVersionUID = 1L;
    private UserBase publishUser;
    private int isPraise;
    private List<DynamicComment> commentList;
    private String content;
    private List<String> imageUrls;

    public UserBase getPublishUser() {
        return publishUser;
    }

    public void setPublishUser(UserBase publishUser) {
        this.publishUser = publishUser;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public List<DynamicComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<DynamicComment> commentList) {
        this.commentList = commentList;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
