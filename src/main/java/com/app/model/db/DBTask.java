/*
 * Stores per-login bookkeeping as one ORM row with loginTime as its id column: greeting
 * recommendation data, the last greeting time, counters for the greeting dialog and for exits, and
 * an isSeeAgain int, all through plain accessors.
 */
package com.app.model.db;

import com.base.util.db.orm.annotation.Id;
import com.base.util.db.orm.annotation.Table;

import java.io.Serializable;

@Table(name = "db_task")
public class DBTask implements Serializable{
    private static final long serialVersionUID = -7495790868142747944L;
    /**
     * loginTime starts as an empty string rather than null when the no-arg constructor is used.
     */
    @Id(column = "loginTime")
    private String loginTime = "";

    public DBTask() {
    }

    public DBTask(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    private String sayHelloRecommendData;

    public String getSayHelloRecommendData() {
        return sayHelloRecommendData;
    }

    public void setSayHelloRecommendData(String sayHelloRecommendData) {
        this.sayHelloRecommendData = sayHelloRecommendData;
    }

    private String lastSayHelloTime;

    public String getLastSayHelloTime() {
        return lastSayHelloTime;
    }

    public void setLastSayHelloTime(String lastSayHelloTime) {
        this.lastSayHelloTime = lastSayHelloTime;
    }

    /**
     * Nothing here increments the count; callers read it, add to it and write it back with the
     * setter.
     */
    private int showSayHelloDialogCount = 0;

    public int getShowSayHelloDialogCount() {
        return showSayHelloDialogCount;
    }

    public void setShowSayHelloDialogCount(int showSayHelloDialogCount) {
        this.showSayHelloDialogCount = showSayHelloDialogCount;
    }

    private int exitTimes;

    public int getExitTimes() {
        return exitTimes;
    }

    public void setExitTimes(int exitTimes) {
        this.exitTimes = exitTimes;
    }

    private int isSeeAgain;

    public int getIsSeeAgain() {
        return isSeeAgain;
    }

    public void setIsSeeAgain(int isSeeAgain) {
        this.isSeeAgain = isSeeAgain;
    }

    /**
     * Returns the same literal as serialVersionUID, so the two must be changed together.
     */
    public static long getSerialVersionUID() {
        return -7495790868142747944L;
    }
}
