/*
 * Robolectric checks of the settings screen: the limits of the plus and minus buttons, storage of
 * every change through TimerPreferences, the sound menu item, and the values handed to the timer.
 */
package com.cyvavik.tabatatimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvavik.tabatatimer.util.TimerPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerSettingTest {

    /**
     * setup() also runs the enter animation, at whose end the settings are loaded.
     */
    private TimerSetting openSettings() {
        return Robolectric.buildActivity(TimerSetting.class).setup().get();
    }

    private String text(TimerSetting activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void plusAndMinusStayWithinLimitsAndAreStored() {
        // Written through the application context into the same preferences the screen loads, with
        // prepare at 60 and cycles at 1, where the buttons stop.
        TimerPreferences.setPrepare(RuntimeEnvironment.getApplication(), 60);
        TimerPreferences.setCycles(RuntimeEnvironment.getApplication(), 1);
        TimerSetting activity = openSettings();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_setting).getVisibility());
        assertEquals("60", text(activity, R.id.tv_prepare_count));
        // Work was not stored, so it shows its default of 20.
        assertEquals("20", text(activity, R.id.tv_work_count));

        activity.findViewById(R.id.btn_prepare_plus).performClick();
        // Plus at 60 leaves prepare at 60, and minus at 1 leaves cycles at 1 below.
        assertEquals("60", text(activity, R.id.tv_prepare_count));
        activity.findViewById(R.id.btn_prepare_minus).performClick();
        activity.findViewById(R.id.btn_cycle_minus).performClick();
        assertEquals("1", text(activity, R.id.tv_cycles_count));
        activity.findViewById(R.id.btn_cycle_plus).performClick();
        activity.findViewById(R.id.btn_rest_minus).performClick();

        // A second screen reads only storage, so these values prove each click was saved at once:
        // 60 - 1 = 59, 1 + 1 = 2, and the default rest of 10 minus 1 gives 9.
        TimerSetting again = openSettings();
        assertEquals("59", text(again, R.id.tv_prepare_count));
        assertEquals("2", text(again, R.id.tv_cycles_count));
        assertEquals("9", text(again, R.id.tv_rest_count));
    }

    @Test
    public void soundItemFlipsTheStoredFlag() {
        TimerSetting activity = openSettings();
        // clickMenuItem fires the options item as if tapped; a second tap brings the flag back.
        shadowOf(activity).clickMenuItem(R.id.action_toggle_sound);
        assertFalse(TimerPreferences.isSoundOn(activity));
        shadowOf(activity).clickMenuItem(R.id.action_toggle_sound);
        assertTrue(TimerPreferences.isSoundOn(activity));
    }

    @Test
    public void startOpensTheTimerWithTheStoredValues() {
        TimerSetting activity = openSettings();
        // Stored after the screen loaded with work 20, so the 30 in the intent shows that start
        // reads storage at click time.
        TimerPreferences.setWork(activity, 30);
        activity.findViewById(R.id.morphing_button_start_workout).performClick();
        // 600 ms lets the morph end and the launch run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabataTimerActivity.class.getName(), next.getComponent().getClassName());
        // The untouched values arrive as their defaults: prepare 10, rest 10, 8 cycles and 1
        // tabata.
        assertEquals(10, next.getIntExtra("prepare", 0));
        assertEquals(30, next.getIntExtra("work", 0));
        assertEquals(10, next.getIntExtra("rest", 0));
        assertEquals(8, next.getIntExtra("cycle", 0));
        assertEquals(1, next.getIntExtra("tabata", 0));
        assertTrue(activity.isFinishing());
    }
}
