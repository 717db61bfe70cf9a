/*
 * Event carrying one int value, stored at construction without a getter.
 */
package com.app.event;

public class Value {

    private int value = 0;

    public Value(int value) {
        this.value = value;
    }
}
