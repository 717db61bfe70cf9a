/*
 * Event carrying one int position, fixed at construction, read via getPosition.
 */
package com.app.event;

public class Position {

    private int position;

    public Position(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
