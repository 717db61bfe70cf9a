/*
 * Event carrying one text string, fixed at construction, read via getText.
 */
package com.app.event;

public class TextHolder {

    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
