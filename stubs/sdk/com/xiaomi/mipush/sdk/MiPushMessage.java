/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served): a host service, so nothing
 * registers and no message arrives.
 */
package com.xiaomi.mipush.sdk;

/** A pushed message. */
public class MiPushMessage {
    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "content={" + content + "}";
    }
}
