package com.ellefen.android.wifi.popup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.google.android.material.SmartWifiActivity;
import com.ellefen.android.AdConstants;
import com.ellefen.android.core.ad.manager.AdManager;
import com.ellefen.android.core.ad.model.AdSlot;
import com.ellefen.android.core.service.Prefs;
import com.ellefen.android.impl.ScreenState;
import com.ellefen.android.impl.ServiceLocator;
import com.ellefen.android.impl.scene.AbstractExecuteTask;
import com.ellefen.android.data.ad.AdData;
import com.ellefen.android.data.ad.AdResponse;
import com.ellefen.android.report.AdEventReporter;
import com.ellefen.android.util.MiuiUtils;
import com.ellefen.android.util.NotificationUtils;
import com.ellefen.android.util.OppoUtils;
import com.ellefen.android.util.RomChecker;
import com.ellefen.android.util.VivoUtils;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.base.ShadowFace;

import java.util.Calendar;

public final class WifiPopupTask extends AbstractExecuteTask {

  private long delayMillis = 200L;

  private long lastRxBytes = 0L;
  private long lastRxTime = 0L;
  AdResponse popupState;
  private ShadowFace shadowFace;

  private Runnable showTask = new Runnable() {
    @Override
    public void run() {
      AdSlot adData =
          ServiceLocator.get(AdManager.class).getSlot(AdConstants.wifiScene);
      popupState.adInfo = adData;

      WifiManager wifiManager =
          (WifiManager) SdkContext.get().getContext().getSystemService(Context.WIFI_SERVICE);
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      int rssi = wifiInfo.getRssi();
      String signal;
      if (rssi >= -50 && rssi < 0) {
        signal = "强";
      } else if (rssi > -80 && rssi < -50) {
        signal = "一般";
      } else {
        signal = "弱";
      }
      String wifiName = wifiInfo.getSSID();
      AdData info = new AdData();
      info.name = wifiName;
      info.url = signal;
      info.content = getSpeedText();
      String key = "moke_wifi_name_" + info.name;
      Prefs prefs = ServiceLocator.get(Prefs.class);
      int previousCount = prefs.getInt(key, 1);
      previousCount++;
      prefs.putInt(key, previousCount);
      info.type = previousCount;
      popupState.data = info;

      PopupController.lastState = popupState;

      Context context = shadowFace.getContext();
      if (RomChecker.check("OPPO")
          || RomChecker.check("VIVO")
          || MiuiUtils.isMiuiSdk29()) {
        try {
          if (!OppoUtils.isOppoSdk29() && !VivoUtils.isVivoSdk29() && !MiuiUtils.isMiuiSdk29()) {
            NotificationUtils.bringTaskToFront(context);
            Intent intent = buildIntent(context, SmartWifiActivity.class);
            NotificationUtils.sendActivityIntent(context, intent);
            context.startActivity(intent);
            NotificationUtils.showHeadsUpNotification(context, intent);
          } else {
            NotificationUtils.scheduleAlarmWake(context, 6);
          }
        } catch (Exception e) {
          ScreenState.wifiPopupRunning.set(false);
          AdEventReporter.reportAdFinish(12);
        }
      } else {
        Intent intent = buildIntent(context, SmartWifiActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long now = Calendar.getInstance().getTimeInMillis();
        if (Build.VERSION.SDK_INT >= 19) {
          am.setExact(AlarmManager.RTC_WAKEUP, now, pendingIntent);
        } else {
          am.set(AlarmManager.RTC_WAKEUP, now, pendingIntent);
        }
      }
      SmartWifiActivity.setPendingTask(pendingTask);
      SdkContext.get()
          .getMainHandler()
          .postDelayed(timeoutTask, 6000);
    }
  };
  private Runnable pendingTask = new Runnable() {
    @Override
    public void run() {
      SdkContext.get().getMainHandler().removeCallbacks(timeoutTask);
    }
  };

  Runnable timeoutTask = new Runnable() {
    @Override
    public void run() {
      AdEventReporter.reportAdFinish(12);
      ScreenState.wifiPopupRunning.set(false);
    }
  };

  public WifiPopupTask() {
    shadowFace = SdkContext.get();
    popupState = new AdResponse();
  }

  @Override
  public void execute() {
    getSpeedText();
    ScreenState.wifiPopupRunning.set(true);
    shadowFace.getMainHandler().removeCallbacks(showTask);
    shadowFace.getMainHandler().postDelayed(showTask, delayMillis);
  }

  @Override
  public boolean isRunning() {
    return ScreenState.wifiPopupRunning.get();
  }

  private Intent buildIntent(Context context, Class<?> cls) {
    Intent intent = new Intent(context, cls);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  final String getSpeedText() {
    long rxBytes = getTotalRxBytes();
    long currentTimeMillis = System.currentTimeMillis();
    long duration = currentTimeMillis - this.lastRxTime;
    long speed = (rxBytes - this.lastRxBytes) * 1000 / duration;
    this.lastRxTime = currentTimeMillis;
    this.lastRxBytes = rxBytes;
    if (speed > 1024) {
      return String.format("%.2f", speed * 1.0f / 1024) + "Mb/s";
    } else {
      return speed + "Kb/s";
    }
  }

  private long getTotalRxBytes() {
    if (TrafficStats.getTotalRxBytes() == -1L) {
      return 0L;
    }
    return TrafficStats.getTotalRxBytes() / 1024;
  }
}
