/*
 * Event carrying one int size, fixed at construction, read via getSize.
 */
package com.app.event;

public class Size {

    private int size;

    public Size(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

}
