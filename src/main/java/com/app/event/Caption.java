/*
 * Event carrying one caption string in a public mutable field.
 */
package com.app.event;

public class Caption {

    public String caption;

    public Caption(String caption) {
        this.caption = caption;
    }
}
