/*
 * A data-free event whose only member is its explicit no-argument constructor.
 */
package com.app.event;

public class RefreshListEvent {

    public RefreshListEvent() {
    }
}
