/*
 * Event carrying two strings, first and second, as public mutable fields.
 */
package com.app.event;

public class StringPair {

    public String first, second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

}
