/*
 * Event carrying one name string, fixed at construction, read via getName.
 */
package com.app.event;

public class Name {

    private String name;

    public Name(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
