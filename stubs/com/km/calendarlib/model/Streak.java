/*
 * Replacement for the maker's calendar library (com.km.calendarlib), which no registry serves:
 * a run of consecutive days, from its first day to its last.
 */
package com.km.calendarlib.model;

public class Streak {
    private final long start;
    private final long end;

    public Streak(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
