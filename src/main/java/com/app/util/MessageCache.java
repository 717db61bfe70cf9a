package com.app.util;

import com.app.model.Message;

import java.util.HashMap;
import java.util.Map;

/** The last message of each open conversation (by the other user's id), kept until the message list reloads. */
public class MessageCache {

    private static final Map<String, Message> LAST_MESSAGES = new HashMap<>();

    private MessageCache() {
    }

    public static synchronized void put(String uid, Message message) {
        if (uid != null && message != null) {
            LAST_MESSAGES.put(uid, message);
        }
    }

    public static synchronized void clear() {
        LAST_MESSAGES.clear();
    }
}
