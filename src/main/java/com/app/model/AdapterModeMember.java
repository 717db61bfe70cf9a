/*
 * Serializable wrapper of one HashMap from string keys to Yuanfen values; it stays null until
 * setItemMap is called, and the getter returns the map itself.
 */
package com.app.model;

import java.io.Serializable;
import java.util.HashMap;

public class AdapterModeMember implements Serializable {
    private static final long serialVersionUID = 1L;
    private HashMap<String,Yuanfen> itemMap;

    public AdapterModeMember() {
    }

    public HashMap<String,Yuanfen> getItemMap() {
        return itemMap;
    }

    public void setItemMap(HashMap<String,Yuanfen> itemMap) {
        this.itemMap = itemMap;
    }
}
