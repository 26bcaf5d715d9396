package com.ellefen.android;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.ellefen.android.core.service.EventRegistry;
import com.ellefen.android.data.ad.AdData;
import com.ellefen.android.impl.ScreenState;
import com.ellefen.android.impl.ServiceLocator;
import com.ellefen.android.launch.SceneExample;
import com.ellefen.android.report.AdEventReporter;
import com.ellefen.android.wifi.popup.ReadyTrigger;
import com.fenvenex.mediation.R;
import com.google.android.material.SmartWifiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WifiPopupTest {
  private Application app;
  private SmartWifiActivity activity;

  @Before public void setUp() {
    app = RuntimeEnvironment.getApplication();
    SceneExample.hostSetUp(app);
    ScreenState.wifiPopupRunning.set(false);
    AdEventReporter.reports.clear();
    new ReadyTrigger();
  }

  /** A wifi event through the gate, the task's alarm and the activity to the shown popup. */
  private Dialog popupFor(String ssid, int rssi) throws InterruptedException {
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setSSID(ssid);
    shadowOf(info).setRssi(rssi);
    shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    ShadowTrafficStats.setTotalRxBytes(0);
    ServiceLocator.get(EventRegistry.class).post(new AdData());
    ShadowTrafficStats.setTotalRxBytes(6000 * 1024);
    SceneExample.passPopupDelay();
    activity = SceneExample.startPopupActivity(app).get();
    ShadowLooper.idleMainLooper(7, SECONDS);
    return ShadowDialog.getLatestDialog();
  }

  private static String text(Dialog d, int id) {
    return ((TextView) d.findViewById(id)).getText().toString();
  }

  @Test public void wifiPopupShowsTextsAndNativeAdThenCloses() throws InterruptedException {
    Dialog d = popupFor("HomeNet", -60);
    assertTrue(d.isShowing());
    assertEquals("\"HomeNet\"", text(d, R.id.tv_wifi_name));
    assertEquals("一般", text(d, R.id.tv_wifi_signal_desc));
    assertEquals("2次", text(d, R.id.tv_wifi_connect_count_desc));
    assertTrue(text(d, R.id.tv_wifi_speed_desc).matches("\\d+\\.\\d\\dMb/s"));
    assertEquals("toutiaosdk tag1", ((TextView) ((android.view.ViewGroup)
        d.findViewById(R.id.fl_wifi_ad_container)).getChildAt(0)).getText().toString());
    assertTrue(AdEventReporter.reports.contains("30,2,null,null"));
    assertFalse(AdEventReporter.reports.contains("finish,12"));
    assertTrue(ScreenState.wifiPopupRunning.get());

    d.findViewById(R.id.iv_wifi_close).performClick();
    assertTrue(activity.isFinishing());
    assertFalse(ScreenState.wifiPopupRunning.get());

    d = popupFor("<unknown ssid>", -50);
    assertEquals(View.GONE, d.findViewById(R.id.tv_wifi_name).getVisibility());
    assertEquals("强", text(d, R.id.tv_wifi_signal_desc));
  }

  @Test public void oppoOnAndroid10WakesThePopupByAlarm() throws InterruptedException {
    ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
    Dialog d = popupFor("HomeNet", -90);
    assertTrue(d.isShowing());
    assertEquals("弱", text(d, R.id.tv_wifi_signal_desc));
    assertFalse(AdEventReporter.reports.contains("finish,12"));
  }
}
