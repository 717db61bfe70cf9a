package com.app.util;

/** Registers screens for the app's events; hands on to EventBusHelper so both share one bus. */
public class EventRegistry {

    private static final EventRegistry INSTANCE = new EventRegistry();

    private EventRegistry() {
    }

    public static EventRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        EventBusHelper.getInstance().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBusHelper.getInstance().unregister(subscriber);
    }
}
