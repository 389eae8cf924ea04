/*
 * Drives the workout timer screen under Robolectric, advancing the main looper's clock by hand and
 * reading the on-screen texts after each step. One method samples a whole two-tabata, two-cycle
 * session and its sounds. Another covers pause, the sound toggle and the stop dialog, and a third
 * makes sure a stop dialog declined around the intro leaves exactly one countdown.
 */
package com.cyvavik.tabatatimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.cyvavik.tabatatimer.util.TimerPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabataTimerActivityTest {

    /**
     * Five seconds for each phase, two cycles and two tabatas, under the extra names the timer
     * reads; the session ends within the first method's 60-second loop.
     */
    private static ActivityController<TabataTimerActivity> buildTimer() {
        Intent intent = new Intent().putExtra("prepare", 5).putExtra("work", 5).putExtra("rest", 5)
                .putExtra("cycle", 2).putExtra("tabata", 2);
        return Robolectric.buildActivity(TabataTimerActivity.class, intent);
    }

    private static TabataTimerActivity startTimer() {
        // setup() also runs the enter transition, the reveal and the intro to the countdown's start
        return buildTimer().setup().get();
    }

    /**
     * Clicks a button of the latest dialog, then idles 0 ms so the work posted by the click runs.
     */
    private static void answerStopDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    private static void idle(long millis) {
        // idleFor moves the looper's fake clock forward and runs every task that falls due on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(TabataTimerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void sessionRunsEveryPhaseWithItsSoundsAndReturnsToTheSettings() {
        TabataTimerActivity activity = startTimer();
        List<String> shown = new ArrayList<>();
        // One sample per simulated second, stopping early once the session has finished the
        // activity.
        for (int second = 0; second < 60 && !activity.isFinishing(); second++) {
            // A step is phase, countdown, cycle and tabata, e.g. PREPARE 5 1/2 1/2.
            String step = text(activity, R.id.textview_activity) + " "
                    + text(activity, R.id.textView_count_down) + " "
                    + text(activity, R.id.textview_cycle_status) + " "
                    + text(activity, R.id.textview_tabata_status);
            // Only changes are kept, so a value shown across several samples appears once.
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(step)) {
                shown.add(step);
            }
            idle(1000);
        }
        assertEquals("PREPARE 5 1/2 1/2", shown.get(0));
        // contains checks only that each step was shown at some sample, not their order.
        assertTrue(shown.contains("WORK 5 1/2 1/2"));
        assertTrue(shown.contains("REST 1 1/2 1/2"));
        assertTrue(shown.contains("WORK 5 2/2 1/2"));
        assertTrue(shown.contains("PREPARE 4 1/2 2/2"));
        assertTrue(shown.contains("REST 1 2/2 2/2"));

        // Reads private fields by name, the activity's soundPlayer and SoundPlayer's soundPool, so
        // renaming either breaks this method.
        SoundPool pool = ReflectionHelpers.getField(
                ReflectionHelpers.getField(activity, "soundPlayer"), "soundPool");
        ShadowSoundPool sounds = shadowOf(pool);
        for (int sound : new int[]{R.raw.start, R.raw.work, R.raw.rest, R.raw.countdown,
                R.raw.next_round, R.raw.finish}) {
            // ShadowSoundPool tracks plays by raw resource ID.
            assertTrue(sounds.wasResourcePlayed(sound));
        }
        // After the finish, the settings screen opens within 1.5 s and the timer finishes.
        idle(1500);
        assertEquals(TimerSetting.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseResumeSoundAndStopDialogDoWhatTheySay() {
        // Stored as off first, so the toggle click below must turn it on.
        TimerPreferences.setSoundOn(RuntimeEnvironment.getApplication(), false);
        TabataTimerActivity activity = startTimer();
        activity.findViewById(R.id.imageview_toggle_sound).performClick();
        assertTrue(TimerPreferences.isSoundOn(activity));

        // The controller click pauses, so the count must be unchanged three seconds later; a
        // second click resumes it.
        activity.findViewById(R.id.imageview_controller).performClick();
        String paused = text(activity, R.id.textView_count_down);
        idle(3000);
        assertEquals(paused, text(activity, R.id.textView_count_down));
        activity.findViewById(R.id.imageview_controller).performClick();
        idle(2000);
        assertNotEquals(paused, text(activity, R.id.textView_count_down));

        // The stop click opens a confirm dialog; declining it must let the count keep moving and
        // keep the activity open.
        activity.findViewById(R.id.imageview_stop).performClick();
        answerStopDialog(DialogInterface.BUTTON_NEGATIVE);
        String resumed = text(activity, R.id.textView_count_down);
        idle(2000);
        assertNotEquals(resumed, text(activity, R.id.textView_count_down));
        assertFalse(activity.isFinishing());

        // a session paused before the stop dialog stays paused when the dialog is declined
        activity.findViewById(R.id.imageview_controller).performClick();
        activity.findViewById(R.id.imageview_stop).performClick();
        answerStopDialog(DialogInterface.BUTTON_NEGATIVE);
        paused = text(activity, R.id.textView_count_down);
        idle(2000);
        assertEquals(paused, text(activity, R.id.textView_count_down));

        // Confirming stops the session and returns to the settings, as at the natural end.
        activity.findViewById(R.id.imageview_stop).performClick();
        answerStopDialog(DialogInterface.BUTTON_POSITIVE);
        idle(1500);
        assertEquals(TimerSetting.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopDialogDeclinedDuringTheIntroLeavesOneRunningCountdown() {
        // declined before the countdown exists: it still runs once it starts
        ActivityController<TabataTimerActivity> controller = buildTimer();
        // Lifecycle up to resume without visible(), so the window is not attached and no enter
        // transition has run yet.
        controller.create().start().postCreate(null).resume();
        controller.get().onBackPressed();
        answerStopDialog(DialogInterface.BUTTON_NEGATIVE);
        // Attaching the window lets the transition and intro run and the countdown start.
        controller.visible();
        String first = text(controller.get(), R.id.textView_count_down);
        idle(2000);
        // Exactly two less after two seconds; a second countdown running alongside would lower it
        // further.
        assertEquals(Integer.parseInt(first) - 2,
                Integer.parseInt(text(controller.get(), R.id.textView_count_down)));

        // declined after the countdown started behind the dialog: it ticks once a second
        controller = buildTimer();
        controller.create().start().postCreate(null).resume();
        controller.get().onBackPressed();
        controller.visible();
        answerStopDialog(DialogInterface.BUTTON_NEGATIVE);
        first = text(controller.get(), R.id.textView_count_down);
        idle(2000);
        assertEquals(Integer.parseInt(first) - 2,
                Integer.parseInt(text(controller.get(), R.id.textView_count_down)));
    }
}
