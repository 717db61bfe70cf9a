/*
 * Callback reporting a header click, identified by a channel name string.
 */
package com.app.callback;

public interface HeadClickListener {
    void itemHeadClick(String channelName);
}
