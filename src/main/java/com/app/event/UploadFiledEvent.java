/*
 * An empty event type without fields, so receivers react to its class alone.
 */
package com.app.event;

public class UploadFiledEvent {
}
