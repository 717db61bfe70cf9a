/*
 * Wraps a single count, kept as a string rather than a number, in a serializable bean.
 */
package com.app.model;

import java.io.Serializable;

public class TrendsPublishDiamonds implements Serializable {
    private static final long serialVersionUID = 1L;
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
