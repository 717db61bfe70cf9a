package com.base.event;

/** Posted on the event bus when connectivity changes. */
public class NetworkChangeEvent {

	private final boolean connected;

	public NetworkChangeEvent(boolean connected) {
		this.connected = connected;
	}

	public boolean isConnected() {
		return connected;
	}
}
