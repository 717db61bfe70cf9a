/*
 * Carries two ints, position and sex, both set by the constructor and replaceable through setters;
 * neither value is checked for range.
 */
package com.app.event;

public class TrendsFilterEvent {
    private int position;
    private int sex;

    public TrendsFilterEvent(int position, int sex) {
        this.position = position;
        this.sex = sex;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
