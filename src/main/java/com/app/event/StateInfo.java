/*
 * Event describing a selection state: selected is a nullable Boolean that stays null with the
 * no-argument constructor, flagged defaults to false unless the two-argument constructor sets it,
 * and title is set after construction.
 */
package com.app.event;

public class StateInfo {

    private Boolean selected;

    private boolean flagged = false;

    private boolean visible = true;

    private String title;

    public StateInfo() {

    }

    public StateInfo(Boolean selected, boolean flagged) {
        this.selected = selected;
        this.flagged = flagged;
    }

    public StateInfo(boolean selected) {
        this.selected = selected;
    }

    public String getTitle(){
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getFlagged() {
        return flagged;
    }

    public Boolean getSelected(){
        return selected;
    }
}
