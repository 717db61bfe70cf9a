/*
 * Event carrying one int page, fixed at construction, read via getPage.
 */
package com.app.event;

public class Page {

    private int page;

    public Page(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
