/*
 * Stores the reminder settings (hour, minute and an enabled flag) in a private SharedPreferences
 * file named after the app_name string, with one static getter or setter per value. The getters
 * fall back to 8, 0 and true when nothing is stored, so a fresh install reminds at 08:00. The
 * setters use commit, so each value is on disk when they return; hour and minute are written in
 * two separate commits.
 */
package com.cyvavik.tabatatimer.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvavik.tabatatimer.R;

public class NotificationPrefs {
    private static String KEY_HOURS = "notification_hours";
    private static String KEY_MINUTES = "notification_minutes";
    private static String KEY_NOTIFICATION_SET = "is_notification_set";
    private static String KEY_ENABLED = "IS_ENABLE_NOTIFICATION";

    public static int getHour(Context context){
        // Every method opens the preferences file by the app_name string, so changing that string
        // resource would point them at a different, empty file.
        SharedPreferences pref =context.getSharedPreferences(
                context.getString(R.string.app_name), context.MODE_PRIVATE);
        return pref.getInt(
                KEY_HOURS, 8);
    }

    public static void setHour(Context context, int hour){
        SharedPreferences pref = context.getSharedPreferences(
                context.getString(R.string.app_name), context.MODE_PRIVATE);
        pref.edit().putInt(KEY_HOURS,hour).commit();

    }
    public static void setNotificationEnabled(Context context, boolean state){
        SharedPreferences pref = context.getSharedPreferences(
                context.getString(R.string.app_name), context.MODE_PRIVATE);
        pref.edit().putBoolean(KEY_ENABLED, state).commit();

    }

    public static int getMinute(Context context){
        SharedPreferences pref =context.getSharedPreferences(
                context.getString(R.string.app_name), context.MODE_PRIVATE);
        return pref.getInt(
                KEY_MINUTES, 0);
    }

    public static void setMinute(Context context, int minute){
        SharedPreferences pref = context.getSharedPreferences(
                context.getString(R.string.app_name), context.MODE_PRIVATE);
        pref.edit().putInt(KEY_MINUTES,minute).commit();

    }

    public static boolean isNotificationEnabled(Context context){
        SharedPreferences pref =context.getSharedPreferences(
                context.getString(R.string.app_name), context.MODE_PRIVATE);
        return pref.getBoolean(
                KEY_ENABLED, true);
    }

}
