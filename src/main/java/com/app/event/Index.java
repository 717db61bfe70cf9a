/*
 * Event carrying one int index, fixed at construction, read via getIndex.
 */
package com.app.event;

public class Index {

    private int index;

    public Index(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

}
