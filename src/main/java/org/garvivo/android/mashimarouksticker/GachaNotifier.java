/*
 * Keeps a daily repeating alarm whose broadcast comes back to this receiver, which then posts one
 * notification. schedule and cancel both build their PendingIntent through alarmIntent, so cancel
 * matches exactly the alarm that schedule set. The channel is created on each receive, just before
 * the post.
 */
package org.garvivo.android.mashimarouksticker;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Sets and cancels the daily gacha alarm, and posts the notification when it fires. */
public class GachaNotifier extends BroadcastReceiver {
    private static final String CHANNEL_ID = "gacha";

    public static void schedule(Context context) {
        // RTC_WAKEUP wakes the device. The first fire is one day from now, not at once, and the
        // system may shift each fire to batch it with other alarms.
        context.getSystemService(AlarmManager.class).setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
                alarmIntent(context));
    }

    public static void cancel(Context context) {
        context.getSystemService(AlarmManager.class).cancel(alarmIntent(context));
    }

    private static PendingIntent alarmIntent(Context context) {
        // Request code 0 and an explicit intent to this class make every call return an equal
        // PendingIntent, which cancel relies on.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, GachaNotifier.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        // Fixed ID 1, so each daily post replaces the previous one rather than stacking.
        manager.notify(1, new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.gacha_notification_text))
                .build());
    }
}
