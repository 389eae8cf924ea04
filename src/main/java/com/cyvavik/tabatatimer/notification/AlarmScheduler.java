/*
 * Computes the next occurrence of the stored reminder time and registers it with AlarmManager as a
 * daily repeating wake-up alarm that broadcasts to AlarmReceiver.
 */
package com.cyvavik.tabatatimer.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmScheduler {
    public static void scheduleAlarm(Context context){
        int hour = NotificationPrefs.getHour(context);
        int minute = NotificationPrefs.getMinute(context);
        Calendar calendar = Calendar.getInstance();
        // If today's reminder time has already passed, start tomorrow
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // An equal hour and minute counts as passed: with 08:00 stored and the time now 08:00:30,
        // the first alarm is set for tomorrow at 08:00.
        if(hour < currentHour || (hour == currentHour && minute <= calendar.get(Calendar.MINUTE)))
            calendar.set(Calendar.DAY_OF_YEAR,calendar.get(Calendar.DAY_OF_YEAR)+1);
        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE,minute);

        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling the matching pending intent first (same receiver, request code 0) leaves only
        // one reminder alarm registered.
        alarmManager.cancel(alarmPendingIntent);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmPendingIntent);

    }
}
