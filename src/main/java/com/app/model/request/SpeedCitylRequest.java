/*
 * Request holding an integer batch count and a greeting text, both set in the constructor and
 * replaceable through setters.
 */
package com.app.model.request;

public class SpeedCitylRequest {
    /**
     * Plain int with no bounds check; zero or negative counts pass through unchanged.
     */
    private int batchCount;
    private String greetContent;

    public SpeedCitylRequest(int batchCount, String greetContent) {
        this.batchCount = batchCount;
        this.greetContent = greetContent;
    }

    public int getBatchCount() {
        return batchCount;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }

    public String getGreetContent() {
        return greetContent;
    }

    public void setGreetContent(String greetContent) {
        this.greetContent = greetContent;
    }
}
