/*
 * An empty event type with no fields, so posting it signals by class alone.
 */
package com.app.event;

public class UserStateEvent {
}
