/*
 * Bundles a say-hello type with two string lists, user ids and distances, for a batch request.
 */
package com.app.model.request;

import java.util.ArrayList;

public class BatchSayHelloRequest {
    private int sayHelloType;
    private ArrayList<String> listUid;
    private ArrayList<String> listDistance;

    /**
     * Both lists are stored by reference, so later changes to the caller's lists show up here.
     * Nothing checks that the lists are non-null or of equal length.
     */
    public BatchSayHelloRequest(int sayHelloType, ArrayList<String> listUid, ArrayList<String> listDistance) {
        this.sayHelloType = sayHelloType;
        this.listUid = listUid;
        this.listDistance = listDistance;
    }

    public int getSayHelloType() {
        return sayHelloType;
    }

    public void setSayHelloType(int sayHelloType) {
        this.sayHelloType = sayHelloType;
    }

    public ArrayList<String> getListUid() {
        return listUid;
    }

    public void setListUid(ArrayList<String> listUid) {
        this.listUid = listUid;
    }

    public ArrayList<String> getListDistance() {
        return listDistance;
    }

    public void setListDistance(ArrayList<String> listDistance) {
        this.listDistance = listDistance;
    }
}
