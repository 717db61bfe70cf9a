/*
 * Carries the single dynamic id, set at construction, for a praise request on that dynamic.
 */
package com.app.model.request;

public class DynamicPraiseRequest {
    private String dynamicId;

    public DynamicPraiseRequest(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }
}
