/*
 * Replacement for the maker's calendar library (com.km.calendarlib), which no registry serves:
 * one day of the history card and its status.
 */
package com.km.calendarlib.model;

public class HistoryEntry {
    private long date;
    private int status;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
