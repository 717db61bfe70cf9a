/*
 * Holds one task entry as a plain serializable bean with a skip id, an icon, a task name, an award
 * description and an int task flag. Each field is read and written through its own getter and
 * setter, with no checks.
 */
package com.app.model;

import java.io.Serializable;

public class TaskCenter implements Serializable {
    private static final long serialVersionUID = 1L;
    private int skipId;
    private String icon;
    private String taskName;
    private String awardDesc;
    /**
     * Task flag is a plain int with no named values here, and it is 0 until it is set.
     */
    private int taskFlag;

    public int getSkipId() {
        return skipId;
    }

    public void setSkipId(int skipId) {
        this.skipId = skipId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getAwardDesc() {
        return awardDesc;
    }

    public void setAwardDesc(String awardDesc) {
        this.awardDesc = awardDesc;
    }

    public int getTaskFlag() {
        return taskFlag;
    }

    public void setTaskFlag(int taskFlag) {
        this.taskFlag = taskFlag;
    }
}
