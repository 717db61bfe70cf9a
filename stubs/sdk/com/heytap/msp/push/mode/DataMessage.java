/*
 * Stand-in for the OPPO (heytap) push SDK (com.heytap.msp.push, not served): a host service. There
 * is no OPPO push service here, so registering gets no answer and no message arrives.
 */
package com.heytap.msp.push.mode;

/** A pushed data message. */
public class DataMessage {
    private final String content;

    public DataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
