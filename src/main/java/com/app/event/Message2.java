/*
 * Event holding one message string in a public field assigned after construction.
 */
package com.app.event;

public class Message2 {

    public String message;
}
