package com.app.model;

import java.io.Serializable;

public class DynamicComment implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Read by name (nickName, content) in DynamicCommentListAdapter. */
    private String nickName;
    private String content;
}
