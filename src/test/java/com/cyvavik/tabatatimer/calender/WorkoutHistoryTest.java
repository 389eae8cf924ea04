/*
 * Checks how timer sessions become day records and how the calendar screen shows them. Sessions
 * run through the real TabataTimerActivity, and records are also inserted directly. Each method
 * starts from a fresh WorkoutsDatabase singleton, and the calendar's HistoryCard and StreakCard
 * are read row by row as TextViews.
 */
package com.cyvavik.tabatatimer.calender;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyvavik.tabatatimer.R;
import com.cyvavik.tabatatimer.TabataTimerActivity;
import com.cyvavik.tabatatimer.calender.history.WorkoutsDatabase;
import com.km.calendarlib.util.CalendarUtils;
import com.km.calendarlib.view.HistoryCard;
import com.km.calendarlib.view.StreakCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WorkoutHistoryTest {
    /**
     * Milliseconds in a day, used to place records on earlier days.
     */
    private static final long DAY = 86400000L;

    @Before
    public void forgetTheLastTestsDatabase() {
        // The static singleton outlives a single method; clearing it makes getInstance build one
        // for this run's application.
        ReflectionHelpers.setStaticField(WorkoutsDatabase.class, "instance", null);
    }

    private static WorkoutsDatabase database() {
        return WorkoutsDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void runSession(boolean toTheEnd) {
        // One cycle and one tabata of five-second phases.
        Intent intent = new Intent().putExtra("prepare", 5).putExtra("work", 5).putExtra("rest", 5)
                .putExtra("cycle", 1).putExtra("tabata", 1);
        ActivityController<TabataTimerActivity> timer =
                Robolectric.buildActivity(TabataTimerActivity.class, intent).setup();
        if (toTheEnd) {
            // Twenty simulated seconds let the session run to its end; without them it is torn
            // down right after setup.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        }
        // Tears the screen down in the order the system would.
        timer.pause().stop().destroy();
    }

    private static void store(long day, int status) {
        WorkoutRecord record = new WorkoutRecord();
        // Timestamps are stored as decimal strings of milliseconds.
        record.setTimestamp(String.valueOf(day));
        record.setStatus(status);
        // WorkoutsHistory is the table that WorkoutsDbHelper creates.
        database().insertWorkout("WorkoutsHistory", record);
    }

    private static ArrayList<String> rows(android.view.ViewGroup card) {
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < card.getChildCount(); i++) {
            rows.add(((TextView) card.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void sessionsOfOneDayLeaveOneRecordAndFinishedWins() {
        runSession(false);
        assertEquals(1, database().getAllWorkouts().size());
        // An unfinished session stores status 121.
        assertEquals(121, database().getAllWorkouts().get(0).getStatus());

        runSession(true);
        runSession(false);
        ArrayList<WorkoutRecord> records = database().getAllWorkouts();
        assertEquals(1, records.size());
        // There is still one record for the day: the finished run raised it to 131 and the later
        // unfinished run did not lower it. Its timestamp is the start of today as CalendarUtils
        // gives it.
        assertEquals(131, records.get(0).getStatus());
        assertEquals(String.valueOf(CalendarUtils.getToday().getTimeInMillis()),
                records.get(0).getTimestamp());
    }

    @Test
    public void calendarShowsEveryDayAndEachRunOfDaysAsAStreak() {
        long today = CalendarUtils.getToday().getTimeInMillis();
        // Days -4 and -3 are adjacent, -2 is empty, and -1 and 0 are adjacent, giving two runs of
        // two days; the 121 day shows as Not finished yet still extends its streak.
        store(today - 4 * DAY, 131);
        store(today - 3 * DAY, 121);
        store(today - DAY, 131);
        store(today, 131);

        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        ArrayList<String> history = rows((HistoryCard) activity.findViewById(R.id.historyCard));
        assertEquals(4, history.size());
        assertEquals(1, history.stream().filter(row -> row.endsWith("Not finished")).count());
        assertEquals(3, history.stream().filter(row -> row.endsWith("Done")).count());
        ArrayList<String> streaks = rows((StreakCard) activity.findViewById(R.id.streakCard));
        assertEquals(2, streaks.size());
        assertEquals(true, streaks.get(0).endsWith("2 days") && streaks.get(1).endsWith("2 days"));
    }

    @Test
    public void emptyHistoryShowsEmptyCards() {
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // With no records, neither card gets a row.
        assertEquals(0, ((HistoryCard) activity.findViewById(R.id.historyCard)).getChildCount());
        assertEquals(0, ((StreakCard) activity.findViewById(R.id.streakCard)).getChildCount());
    }
}
