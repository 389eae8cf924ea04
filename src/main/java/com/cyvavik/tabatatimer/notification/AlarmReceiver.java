/*
 * Shows the daily workout reminder. onReceive posts it only when NotificationPrefs reports
 * notifications enabled (true by default), so switching them off leaves the alarm firing but
 * silent. showNotification builds a tap action that starts MainActivity as a launcher entry in a
 * new task. It then picks a builder by API level and posts under one fixed id.
 */
package com.cyvavik.tabatatimer.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.cyvavik.tabatatimer.MainActivity;
import com.cyvavik.tabatatimer.R;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Both outcomes of the Lollipop check give R.mipmap.ic_launcher, so the small icon is the
     * launcher icon on every API level.
     */
    private static int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_launcher : R.mipmap.ic_launcher;
    }

    public static void showNotification(Context context){
        String title = context.getString(R.string.app_name);
        String message = context.getString(R.string.msg_notification_text);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        // With a constant id, a reminder that has not been dismissed is replaced rather than
        // stacked.
        int notifyId = 1;
        int apiVersion = Build.VERSION.SDK_INT;

        // Uses request code 100 with FLAG_ONE_SHOT, so the pending intent can be sent only once;
        // below Jelly Bean the branch below replaces it with a task-stack version.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        // Below Jelly Bean the support NotificationCompat builder is used, with a large icon and a
        // pending intent built by TaskStackBuilder.
        if(apiVersion < Build.VERSION_CODES.JELLY_BEAN){
            TaskStackBuilder tStackBuilder = TaskStackBuilder.create(context);
            tStackBuilder.addNextIntent(notificationIntent);

            // FLAG_UPDATE_CURRENT keeps an existing matching pending intent but replaces its
            // extras with this intent's.
            pendingIntent = tStackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);

            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(getNotificationIcon())
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(message).build();
            // FLAG_AUTO_CANCEL removes the notification when the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(notifyId,notification);
        }else if(apiVersion < Build.VERSION_CODES.LOLLIPOP){
            notification = null;
            // The enclosing branch already guarantees API level Jelly Bean or higher, so this
            // builder always runs and notification is non-null before its flags are set.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                notification = new Notification.Builder(context)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(getNotificationIcon())
                        .build();
            }
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(notifyId,notification);
        }else {
            notification = null;
            // The same guaranteed build as the previous branch: the framework builder with no
            // large icon.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                notification = new Notification.Builder(context)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(getNotificationIcon())
                        .build();
            }
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(notifyId,notification);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(NotificationPrefs.isNotificationEnabled(context))
         showNotification(context);
    }
}
