/*
 * Static accessors for one SharedPreferences file: each getter reads a key with a fallback, and
 * each setter writes one key and commits it. The fallbacks come from a single TimerValues
 * instance, so the defaults live in that class. Values are stored as given, with no range check
 * here.
 */
package com.cyvavik.tabatatimer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvavik.tabatatimer.settings.TimerValues;

/**
 * Stores the timer settings and the sound flag in the app's private preferences. With nothing
 * stored, the numbers are TimerValues' defaults and sound is on.
 */
public class TimerPreferences {
    /**
     * Changing this name makes every getter fall back to its default.
     */
    private static final String PREFS_NAME = "timer_settings";
    private static final String KEY_PREPARE = "prepare";
    private static final String KEY_WORK = "work";
    private static final String KEY_REST = "rest";
    private static final String KEY_CYCLES = "cycles";
    private static final String KEY_TABATAS = "tabatas";
    private static final String KEY_SOUND_ON = "sound_on";
    /**
     * Created once and only read for its default values.
     */
    private static final TimerValues DEFAULTS = new TimerValues();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void putInt(Context context, String key, int value) {
        // commit writes synchronously, so a getter called right afterwards, even from another
        // screen, sees the new value.
        prefs(context).edit().putInt(key, value).commit();
    }

    public static int getPrepare(Context context) {
        // The default applies only when the key is absent; a stored 0 comes back as 0.
        return prefs(context).getInt(KEY_PREPARE, DEFAULTS.getPrepare());
    }

    public static void setPrepare(Context context, int prepare) {
        putInt(context, KEY_PREPARE, prepare);
    }

    public static int getWork(Context context) {
        return prefs(context).getInt(KEY_WORK, DEFAULTS.getWork());
    }

    public static void setWork(Context context, int work) {
        putInt(context, KEY_WORK, work);
    }

    public static int getRest(Context context) {
        return prefs(context).getInt(KEY_REST, DEFAULTS.getRest());
    }

    public static void setRest(Context context, int rest) {
        putInt(context, KEY_REST, rest);
    }

    public static int getCycles(Context context) {
        return prefs(context).getInt(KEY_CYCLES, DEFAULTS.getCycles());
    }

    public static void setCycles(Context context, int cycles) {
        putInt(context, KEY_CYCLES, cycles);
    }

    public static int getTabatas(Context context) {
        return prefs(context).getInt(KEY_TABATAS, DEFAULTS.getTabatas());
    }

    public static void setTabatas(Context context, int tabatas) {
        putInt(context, KEY_TABATAS, tabatas);
    }

    public static boolean isSoundOn(Context context) {
        // Sound is on until the flag is first stored.
        return prefs(context).getBoolean(KEY_SOUND_ON, true);
    }

    public static void setSoundOn(Context context, boolean soundOn) {
        // Written directly rather than through putInt because the value is a boolean.
        prefs(context).edit().putBoolean(KEY_SOUND_ON, soundOn).commit();
    }
}
