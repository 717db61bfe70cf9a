/*
 * Event carrying one int priority, stored at construction without a getter.
 */
package com.app.event;

public class Priority {

    private int priority;

    public Priority(int priority) {
        this.priority = priority;
    }

}
