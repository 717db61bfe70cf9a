/*
 * Event carrying one title string in a public field set at construction.
 */
package com.app.event;

public class Title {

    public String title;

    public Title(String title) {
        this.title = title;
    }
}
