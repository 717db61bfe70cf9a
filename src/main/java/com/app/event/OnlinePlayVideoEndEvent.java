/*
 * An empty event class: it holds no data, so its type alone is the message.
 */
package com.app.event;

public class OnlinePlayVideoEndEvent {
}
