/*
 * Event carrying one TrendsData in a public field set at construction.
 */
package com.app.event;

import com.app.model.TrendsData;

public class TrendsEvent {

    public TrendsData trends;

    public TrendsEvent(TrendsData trends) {
        this.trends = trends;
    }
}
