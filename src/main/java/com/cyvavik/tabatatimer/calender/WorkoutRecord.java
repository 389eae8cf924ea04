/*
 * Plain data holder for one stored workout, with one getter or setter per field. CalendarActivity
 * reads only the timestamp and status.
 */
package com.cyvavik.tabatatimer.calender;

/**
 * An entity class that holds one stored workout record.
 *
 * */
public class WorkoutRecord{
    private String name;
    private String label;
    private String note;
    /**
     * CalendarActivity maps 131 and 121 to other history-card codes and any other value to 132.
     */
    private int status;
    /**
     * Kept as text, but CalendarActivity parses it with Long.parseLong as a millisecond time, so
     * it must hold digits only.
     */
    private String timestamp;
    private String duration;
    private String progress;
    private int id;

    public String getName() {
        return name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getStatus() {
        return status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
