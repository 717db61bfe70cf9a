/*
 * Event carrying one int rank, fixed at construction, read via getRank.
 */
package com.app.event;

public class Rank {

    private int rank;

    public Rank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

}
