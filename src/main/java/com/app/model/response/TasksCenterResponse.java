/*
 * Returns an int success code, a message and two TaskCenter lists, one of newbie tasks and one of
 * daily tasks, each with its own accessors.
 */
package com.app.model.response;

import com.app.model.TaskCenter;

import java.util.List;

public class TasksCenterResponse {

    private int isSucceed;
    private String msg;
    /**
     * The two lists are independent: the same TaskCenter object may sit in both, and either may be
     * null while the other is set.
     */
    private List<TaskCenter> newbieTasks;
    private List<TaskCenter> dailyTasks;

    public List<TaskCenter> getNewbieTasks() {
        return newbieTasks;
    }

    public void setNewbieTasks(List<TaskCenter> newbieTasks) {
        this.newbieTasks = newbieTasks;
    }

    public List<TaskCenter> getDailyTasks() {
        return dailyTasks;
    }

    public void setDailyTasks(List<TaskCenter> dailyTasks) {
        this.dailyTasks = dailyTasks;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
