/*
 * Robolectric checks of the home screen's navigation: the start button opens the timer settings
 * only after its morph, the calendar and reminder handlers open their screens, and back finishes
 * the activity.
 */
package com.cyvavik.tabatatimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.cyvavik.tabatatimer.calender.CalendarActivity;
import com.cyvavik.tabatatimer.notification.SettingNotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startMorphsThenOpensTimerSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adViewBottom container holds six children after setup.
        assertEquals(6, ((LinearLayout) activity.findViewById(R.id.adViewBottom)).getChildCount());

        activity.findViewById(R.id.morphing_button_start_workout).performClick();
        // Nothing starts on the click itself; the next screen waits for the morph.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advances the paused main looper's clock so the morph and the launch that follows it can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimerSetting.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void calendarAndReminderOpenTheirScreensAndBackLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The handlers are given null for the view and still work.
        activity.onClickCalender(null);
        assertEquals(CalendarActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onClickSettings(null);
        assertEquals(SettingNotificationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
