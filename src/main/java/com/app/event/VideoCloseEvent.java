/*
 * A data-free event; an explicit empty constructor is its only member.
 */
package com.app.event;

public class VideoCloseEvent {

    public VideoCloseEvent() {
    }
}
