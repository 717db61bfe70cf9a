/*
 * Event carrying one int amount in a public mutable field.
 */
package com.app.event;

public class Amount {

    public int amount = 0;

    public Amount(int amount) {
        this.amount = amount;
    }

}
