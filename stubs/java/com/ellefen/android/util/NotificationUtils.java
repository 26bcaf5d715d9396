// Stands in for the scene SDK's NotificationUtils: ways to bring a scene activity up from the background.
package com.ellefen.android.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.material.SmartWifiActivity;

import java.util.List;

public final class NotificationUtils {
  private static final String CHANNEL = "scene_popup";

  private static int flags() {
    return Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
  }

  public static void bringTaskToFront(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.AppTask> tasks = am.getAppTasks();
    if (!tasks.isEmpty()) {
      tasks.get(0).moveToFront();
    }
  }

  public static void sendActivityIntent(Context context, Intent intent) throws PendingIntent.CanceledException {
    PendingIntent.getActivity(context, 1, intent, flags()).send();
  }

  /** A high-priority notification whose full-screen intent opens the activity. */
  public static void showHeadsUpNotification(Context context, Intent intent) {
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification.Builder b;
    if (Build.VERSION.SDK_INT >= 26) {
      nm.createNotificationChannel(
          new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_HIGH));
      b = new Notification.Builder(context, CHANNEL);
    } else {
      b = new Notification.Builder(context).setPriority(Notification.PRIORITY_HIGH);
    }
    PendingIntent pi = PendingIntent.getActivity(context, 2, intent, flags());
    b.setSmallIcon(context.getApplicationInfo().icon)
        .setContentIntent(pi)
        .setFullScreenIntent(pi, true)
        .setAutoCancel(true);
    nm.notify(CHANNEL.hashCode(), b.build());
  }

  /** An exact alarm now that opens the scene's activity (scene 6, the wifi popup: SmartWifiActivity). */
  public static void scheduleAlarmWake(Context context, int scene) {
    Intent intent = new Intent(context, SmartWifiActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    PendingIntent pi = PendingIntent.getActivity(context, scene, intent, flags());
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pi);
  }
}
