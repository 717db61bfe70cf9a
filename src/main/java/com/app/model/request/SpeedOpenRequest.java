/*
 * Request holding three int codes, fromPage, type and isRecord, taken by the constructor in that
 * order and replaceable through setters.
 */
package com.app.model.request;

public class SpeedOpenRequest {
    private int fromPage;
    private int type;
    /**
     * An int rather than a boolean, so values other than zero and one are not rejected here.
     */
    private int isRecord;

    public SpeedOpenRequest(int fromPage, int type, int isRecord) {
        this.fromPage = fromPage;
        this.type = type;
        this.isRecord = isRecord;
    }

    public int getFromPage() {
        return fromPage;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }
}
