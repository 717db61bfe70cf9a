/*
 * An empty event type with no fields or methods, so only its class carries meaning.
 */
package com.app.event;

public class ServiceEvent {
}
