/*
 * Event carrying one int count, fixed at construction, read via getCount.
 */
package com.app.event;

public class Counter {

    private int count = 0;

    public Counter(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

}
