/*
 * Replacement for the maker's calendar library (com.km.calendarlib), which no registry serves: a
 * card that lists each day of the history with its status.
 */
package com.km.calendarlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.calendarlib.model.HistoryEntry;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryCard extends LinearLayout {
    public static final int STATUS_DONE = 121;
    public static final int STATUS_NOT_FINISHED = 141;

    public HistoryCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setWorkoutHistoryDate(ArrayList<HistoryEntry> history) {
        removeAllViews();
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        for (HistoryEntry entry : history) {
            String status = entry.getStatus() == STATUS_DONE ? "Done"
                    : entry.getStatus() == STATUS_NOT_FINISHED ? "Not finished" : "Other";
            TextView row = new TextView(getContext());
            row.setText(format.format(new Date(entry.getDate())) + "  " + status);
            addView(row);
        }
    }
}
