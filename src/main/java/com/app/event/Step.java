/*
 * Event carrying one int step in a public field set at construction.
 */
package com.app.event;

public class Step {
    public int step;
    public Step(int step){
        this.step = step;
    }

}
