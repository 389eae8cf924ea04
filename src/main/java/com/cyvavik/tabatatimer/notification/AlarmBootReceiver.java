/*
 * Re-registers the daily reminder alarm from the stored time whenever this receiver gets a
 * broadcast, whatever its intent.
 */
package com.cyvavik.tabatatimer.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmScheduler.scheduleAlarm(context);
    }
}
