/*
 * Event carrying one DBHeadMenu in a public field set at construction.
 */
package com.app.event;

import com.app.model.db.DBHeadMenu;

public class HeadMenuEvent {

    public DBHeadMenu menu;

    public HeadMenuEvent(DBHeadMenu menu) {
        this.menu = menu;
    }
}
