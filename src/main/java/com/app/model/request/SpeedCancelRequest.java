/*
 * Request pairing an integer match id with an integer type code; both are ints, so the constructor
 * accepts them swapped without complaint.
 */
package com.app.model.request;

public class SpeedCancelRequest {
    private int matchId;
    private int type;

    public SpeedCancelRequest(int matchId, int type) {
        this.matchId = matchId;
        this.type = type;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
