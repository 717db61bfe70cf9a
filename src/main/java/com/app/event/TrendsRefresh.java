/*
 * Event carrying one TrendsData in a public field set at construction.
 */
package com.app.event;

import com.app.model.TrendsData;

public class TrendsRefresh {

    public TrendsData trends;

    public TrendsRefresh(TrendsData trends) {
        this.trends = trends;
    }

}
