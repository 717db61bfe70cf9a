/*
 * Serializable holder for a single Area, which stays null until setArea is called.
 */
package com.app.model;

import java.io.Serializable;

public class MatcherInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private Area area;

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }
}
