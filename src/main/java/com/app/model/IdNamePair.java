/*
 * Serializable id/name pair that also carries a boolean check flag and an int index. Both start as
 * false and 0 and change only through their own setters, never as a side effect of setting id or
 * name.
 */
package com.app.model;

import java.io.Serializable;

public class IdNamePair implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private boolean check;
    private int index;

    public IdNamePair() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
