/*
 * Replacement for the maker's calendar library (com.km.calendarlib), which no registry serves: a
 * card that lists each streak's first and last day and its length in days.
 */
package com.km.calendarlib.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.calendarlib.model.Streak;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StreakCard extends LinearLayout {
    public StreakCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setStreaksData(ArrayList<Streak> streaks) {
        removeAllViews();
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        for (Streak streak : streaks) {
            long days = Math.round((double) (streak.getEnd() - streak.getStart()) / DateUtils.DAY_IN_MILLIS) + 1;
            TextView row = new TextView(getContext());
            row.setText(format.format(new Date(streak.getStart())) + " - "
                    + format.format(new Date(streak.getEnd())) + "  " + days + " days");
            addView(row);
        }
    }
}
