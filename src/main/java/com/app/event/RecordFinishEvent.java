package com.app.event;

/**
 * Posted when a voice recording stops: finished (both names are read), the file and its length in seconds.
 */
public class RecordFinishEvent {
    public boolean finished;
    public boolean isFinished;
    public String filePath;
    public long duration;

    public RecordFinishEvent(boolean finished, String filePath, long duration) {
        this.finished = finished;
        this.isFinished = finished;
        this.filePath = filePath;
        this.duration = duration;
    }
}
