/*
 * Serializable holder for one blind-date entry: a declaration text, a nested BlindDateGirlView, a
 * UserBase and an int hasClick flag, each with a getter and setter. Serializing it also serializes
 * the nested objects, so they must be serializable when non-null.
 */
package com.app.model;

import java.io.Serializable;

public class BlindDateView implements Serializable {
    private static final long serialVersionUID = -607730656040381013L;

    private String dateDeclaration;
    private BlindDateGirlView dateGirlView;
    private UserBase userBase;
    /**
     * Stored as an int, not a boolean. Its values are set by the caller.
     */
    private int hasClick;


    public String getDateDeclaration() {
        return dateDeclaration;
    }

    public void setDateDeclaration(String dateDeclaration) {
        this.dateDeclaration = dateDeclaration;
    }

    public BlindDateGirlView getDateGirlView() {
        return dateGirlView;
    }

    public void setDateGirlView(BlindDateGirlView dateGirlView) {
        this.dateGirlView = dateGirlView;
    }

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public int getHasClick() {
        return hasClick;
    }

    public void setHasClick(int hasClick) {
        this.hasClick = hasClick;
    }
}
