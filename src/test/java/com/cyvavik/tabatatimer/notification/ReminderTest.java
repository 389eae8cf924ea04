/*
 * Robolectric tests for the daily workout reminder. They cover the settings screen's time picker
 * and switch, the alarm it schedules, the receivers that post the notification or reschedule after
 * boot, and the twelve-hour formatter. Each test drives the real SettingNotificationActivity
 * through its views and dialog. It then reads the outcome back through the shadows of AlarmManager
 * and NotificationManager. After each click or broadcast the main looper is idled, so queued work
 * has run before anything is asserted. The tests expect default preferences (8:00 AM, switched on)
 * at the start of each test.
 */
package com.cyvavik.tabatatimer.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyvavik.tabatatimer.MainActivity;
import com.cyvavik.tabatatimer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Used as the context for system services, broadcasts and NotificationPrefs in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The empty string turns the sum into String concatenation, which two CharSequence operands
     * alone would not allow. For example, "8:00" and " AM" give "8:00 AM", so the am/pm view is
     * expected to carry its own leading space.
     */
    private static String shownTime(SettingNotificationActivity activity) {
        return ((TextView) activity.findViewById(R.id.text_view_notification_time)).getText()
                + "" + ((TextView) activity.findViewById(R.id.text_view_am_pm)).getText();
    }

    /**
     * Depth-first search that returns the first TimePicker under the view, or null if there is
     * none. The dialog's picker has no id here, so it is found from the window's decor view.
     */
    private static TimePicker findPicker(View view) {
        if (view instanceof TimePicker) {
            return (TimePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TimePicker picker = findPicker(((ViewGroup) view).getChildAt(i));
                if (picker != null) {
                    return picker;
                }
            }
        }
        return null;
    }

    /**
     * Robolectric returns null when no alarm is set, so callers would fail with a
     * NullPointerException rather than a clean assertion.
     */
    private ShadowAlarmManager.ScheduledAlarm scheduledAlarm() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
    }

    @Test
    public void pickedTimeIsShownStoredAndScheduledDaily() {
        SettingNotificationActivity activity =
                Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        // Fresh preferences: default time 8:00 AM with the reminder enabled.
        assertEquals("8:00 AM", shownTime(activity));
        assertTrue(((SwitchCompat) activity.findViewById(R.id.switch_compat_notification)).isChecked());

        activity.findViewById(R.id.linear_notification_time).performClick();
        // The click shows a DialogFragment through a transaction. Idling lets the transaction
        // commit before findFragmentByTag looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("timePickerDialogFragment")).getDialog();
        TimePicker picker = findPicker(dialog.getWindow().getDecorView());
        // The hour is on the 24-hour clock: 19 is shown as 7 PM below.
        picker.setCurrentHour(19);
        picker.setCurrentMinute(5);
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the OK listener posted, so the text views are updated before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7:05 PM", shownTime(activity));

        ShadowAlarmManager.ScheduledAlarm alarm = scheduledAlarm();
        // The alarm must repeat once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        long now = at.getTimeInMillis();
        // The trigger time is read back on the local clock. It must fall within the next 24 hours.
        // At 20:00 that means tomorrow at 19:05; at 18:00 it means today at 19:05.
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);

        // A new activity reads the time back from preferences, which proves the choice was
        // persisted and not just drawn on screen.
        assertEquals("7:05 PM", shownTime(
                Robolectric.buildActivity(SettingNotificationActivity.class).setup().get()));
    }

    @Test
    public void alarmPostsTheReminderOnlyWhileSwitchedOn() {
        NotificationManager notifications =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // An explicit intent reaches AlarmReceiver directly. The notification is expected because
        // the reminder is on by default.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());
        // The tap target is the intent saved inside the notification's PendingIntent. It must open
        // MainActivity.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
                .getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        // Clears the first notification so the count below starts from zero.
        notifications.cancelAll();
        SettingNotificationActivity activity =
                Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        // The switch starts checked, so one click turns it off. The preference is expected to be
        // written at once.
        activity.findViewById(R.id.switch_compat_notification).performClick();
        assertFalse(NotificationPrefs.isNotificationEnabled(app));
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void bootSchedulesTheAlarmAgain() {
        // An implicit broadcast, delivered to whichever receiver is registered for boot. It must
        // leave a daily alarm behind.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmManager.INTERVAL_DAY, scheduledAlarm().getIntervalMs());
    }

    @Test
    public void reminderAtTheCurrentMinuteStartsTomorrow() {
        Calendar now = Calendar.getInstance();
        NotificationPrefs.setHour(app, now.get(Calendar.HOUR_OF_DAY));
        NotificationPrefs.setMinute(app, now.get(Calendar.MINUTE));
        AlarmScheduler.scheduleAlarm(app);
        // A time equal to the current minute has already passed today, so the first trigger is
        // tomorrow. For example, at 10:30:45 the alarm is tomorrow at 10:30:00, about 23 h 59 min
        // ahead, which is more than 23 hours.
        assertTrue(scheduledAlarm().getTriggerAtMs() > now.getTimeInMillis() + 23 * 3600000L);
    }

    @Test
    public void timesAreFormattedOnATwelveHourClock() {
        // These asserts show that hour 0 reads 12 and hour 13 reads 1, and minutes are padded to
        // two digits. The third flag adds the AM/PM suffix and the fourth chooses upper case over
        // lower case. formatAmPm returns the suffix with a leading space.
        assertEquals("12:00", TimeFormatter.formatTime(0, 0, false, true));
        assertEquals("12:30 PM", TimeFormatter.formatTime(12, 30, true, true));
        assertEquals("1:05 pm", TimeFormatter.formatTime(13, 5, true, false));
        assertEquals(" AM", TimeFormatter.formatAmPm(0, 0, true));
        assertEquals(" PM", TimeFormatter.formatAmPm(12, 0, true));
    }
}
