/*
 * Marker class with an explicit no-argument constructor and no fields.
 */
package com.app.event;

/**
 * 刷新事件
 */
public class RefreshEvent {

    public RefreshEvent(){

    }
}
