/*
 * Stand-in for the vivo push SDK (com.vivo.push, not served): a host service. There is no vivo push
 * service here, so turning push on and registering get no answer (the real SDK answers only
 * through the service), and no message arrives.
 */
package com.vivo.push.model;

/** A notification that vivo push showed. */
public class UPSNotificationMessage {
    private final String title;
    private final String content;
    private final String skipContent;

    public UPSNotificationMessage(String title, String content, String skipContent) {
        this.title = title;
        this.content = content;
        this.skipContent = skipContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSkipContent() {
        return skipContent;
    }
}
