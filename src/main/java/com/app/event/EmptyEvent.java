/*
 * Marker class with an explicit no-argument constructor and no state.
 */
package com.app.event;

/**
 * 空事件
 */
public class EmptyEvent {

    public EmptyEvent(){

    }
}
