/*
 * Serializable record of a double amount, a description and an int useFlag, all set through the
 * setters.
 */
package com.app.model;

import java.io.Serializable;

public class RedWrap implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The amount is a binary double, so decimal sums of amounts may not add up exactly.
     */
    private double amount;
    private String desc;
    private int useFlag;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getUseFlag() {
        return useFlag;
    }

    public void setUseFlag(int useFlag) {
        this.useFlag = useFlag;
    }
}
