/*
 * Replacement for the maker's calendar library (com.km.calendarlib), which no registry serves.
 */
package com.km.calendarlib.util;

import java.util.Calendar;

public class CalendarUtils {

    /**
     * The start of today, local time.
     */
    public static Calendar getToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }
}
