/*
 * Event carrying one int level, fixed at construction, read via getLevel.
 */
package com.app.event;

public class Level {

    private int level;

    public Level(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

}
