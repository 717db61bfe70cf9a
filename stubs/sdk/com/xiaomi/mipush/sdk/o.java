/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served): a host service, so nothing
 * registers and no message arrives. The obfuscated class and member names that the app calls are
 * kept (g = MiPushClient, n = MiPushCommandMessage, o = MiPushMessage).
 */
package com.xiaomi.mipush.sdk;

/** MiPushMessage: a pushed message. */
public class o {
    private final String content;

    public o(String content) {
        this.content = content;
    }

    /** getContent(). */
    public String c() {
        return content;
    }

    @Override
    public String toString() {
        return "content={" + content + "}";
    }
}
