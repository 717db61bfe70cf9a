package com.app.util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * One place for the app's EventBus: registers each subscriber once and posts events to the
 * default bus, where the subscribers' onEventMainThread methods receive them.
 */
public class EventBusHelper {

    private static EventBusHelper instance;

    private final EventBus eventBus;

    private EventBusHelper() {
        eventBus = EventBus.getDefault();
    }

    public static synchronized EventBusHelper getInstance() {
        if (instance == null) {
            instance = new EventBusHelper();
        }
        return instance;
    }

    /**
     * A subscriber already registered, or one with no onEvent method, is left as it is.
     */
    public void register(Object subscriber) {
        if (subscriber == null || eventBus.isRegistered(subscriber)) {
            return;
        }
        try {
            eventBus.register(subscriber);
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber != null && eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    public void post(Object event) {
        if (event != null) {
            eventBus.post(event);
        }
    }

    /**
     * Posts a bare change notice that carries no data.
     */
    public void post() {
        eventBus.post(new Object());
    }
}
