/*
 * An empty marker event: it carries no data, so its class alone is the message.
 */
package com.app.event;

public class FollowerEvent {
}
