package com.ellefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ellefen.android.core.AppState;
import com.ellefen.android.impl.SdkState;
import com.ellefen.android.core.WorkHandle;
import com.ellefen.android.core.ad.manager.AdManager;
import com.ellefen.android.core.service.EventRegistry;
import com.ellefen.android.core.service.Prefs;
import com.ellefen.android.data.ad.AdData;
import com.ellefen.android.impl.ScreenState;
import com.ellefen.android.impl.ServiceLocator;
import com.ellefen.android.impl.ad.manager.AdManagerImpl;
import com.ellefen.android.report.AdEventReporter;
import com.ellefen.android.wallpaper.task.WallpaperGate;
import com.ellefen.android.wallpaper.task.WallpaperTask;
import com.ellefen.android.wifi.popup.ReadyTrigger;
import com.ellefen.android.wifi.popup.ShowCounter;
import com.fenvenex.shadow.base.SdkContext;
import com.help.safewallpaper.WallpaperHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SceneGateTest.Wallpapers.class)
public class SceneGateTest {
  /** Robolectric 4.18's own WallpaperManager shadow needs SDK 36 classes: this one keeps the wallpaper id. */
  @Implements(WallpaperManager.class)
  public static class Wallpapers {
    static int id;

    @Implementation protected int setBitmap(Bitmap b, Rect crop, boolean backup, int which) {
      return ++id;
    }

    @Implementation protected int getWallpaperId(int which) {
      return id;
    }
  }

  private Application app;
  private Prefs prefs;
  private NetworkInfo netInfo;
  private final String old = SdkContext.get().formatDate(new Date(0));

  @Before public void setUp() {
    app = RuntimeEnvironment.getApplication();
    SdkContext.get().init(app);
    ServiceLocator.clear();
    AdEventReporter.reports.clear();
    ScreenState.wifiPopupRunning.set(false);
    prefs = ServiceLocator.get(Prefs.class);
  }

  static String slot(String key, String fields) {
    return "{\"key\":\"" + key + "\"," + fields + "}";
  }

  private void config(String... slots) {
    ((AdManagerImpl) ServiceLocator.get(AdManager.class))
        .setConfig("{\"slots\":[" + String.join(",", slots) + "]}");
  }

  private void network(boolean up) {
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (netInfo == null) {
      netInfo = cm.getActiveNetworkInfo();
    }
    shadowOf(cm).setActiveNetworkInfo(up ? netInfo : null);
  }

  @Test public void wallpaperGateReasonsThenTaskRunsOnce() {
    List<Boolean> results = new ArrayList<>();
    boolean[] allowed = {false};
    WorkHandle handle = new WorkHandle() {
      @Override public boolean isAllowed() { return allowed[0]; }
      @Override public void notifyResult(boolean shown) { results.add(shown); }
    };
    SdkContext.get().setCallbackProvider(() -> handle);
    assertEquals(30, WallpaperGate.getBlockReason());
    allowed[0] = true;
    network(false);
    assertEquals(1, WallpaperGate.getBlockReason());
    network(true);
    assertEquals(2, WallpaperGate.getBlockReason());
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    assertEquals(3, WallpaperGate.getBlockReason());
    config(slot(AdConstants.wallpaperSlot, "\"enabled\":0"));
    assertEquals(4, WallpaperGate.getBlockReason());
    config(slot(AdConstants.wallpaperSlot, "\"enabled\":1,\"interval\":60,\"life\":1,\"daily\":1"));
    prefs.putLong("moke_5_time", System.currentTimeMillis());
    assertEquals(6, WallpaperGate.getBlockReason());
    prefs.putLong("moke_5_time", 0);
    prefs.putInt("moke_5_count_whole_life", 1);
    assertEquals(9, WallpaperGate.getBlockReason());
    prefs.putInt("moke_5_count_whole_life", 0);
    prefs.putString("moke_5_count", SdkContext.get().formatDate(new Date()) + ",1");
    assertEquals(7, WallpaperGate.getBlockReason());
    prefs.putString("moke_5_count", old + ",1");
    WallpaperHelper.getInstance().setWallpaper(app);
    assertEquals(8, WallpaperGate.getBlockReason());
    assertNull(prefs.getString("moke_5_count", null));
    app.getSharedPreferences("safe_wallpaper", 0).edit().clear().apply();
    assertEquals(0, WallpaperGate.getBlockReason());

    SdkState.initialized = true;
    WallpaperTask.launched = false;
    new WallpaperTask().work();
    assertTrue(WallpaperHelper.getInstance().isWallpaperSet(app));
    assertEquals(6, WallpaperGate.getBlockReason()); // the set recorded its time, count and lifetime
    prefs.putLong("moke_5_time", 0);
    assertEquals(9, WallpaperGate.getBlockReason());
    config(slot(AdConstants.wallpaperSlot, "\"enabled\":1,\"life\":2,\"daily\":1"));
    assertEquals(7, WallpaperGate.getBlockReason());
    new WallpaperTask().work();
    assertEquals("[true, false]", results.toString());
  }

  @Test public void wifiGateReasonsInOrder() {
    new ReadyTrigger();
    assertEquals(1, gate());
    config(slot("other", "\"enabled\":1"));
    assertEquals(1, gate());
    ServiceLocator.get(AppState.class).setActivated(true);
    assertEquals(2, gate());
    config(slot(AdConstants.wifiScene, "\"enabled\":0"));
    assertEquals(3, gate());
    String wifi = "\"enabled\":1,\"interval\":60,\"daily\":1,\"protect\":3600";
    config(slot(AdConstants.wifiScene, wifi));
    ServiceLocator.register(AdManager.class, new AdManagerImpl());
    assertEquals(4, gate());
    config(slot(AdConstants.wifiScene, wifi));
    prefs.putLong("moke_6_time", System.currentTimeMillis());
    assertEquals(5, gate());
    prefs.putLong("moke_6_time", 0);
    prefs.putString("moke_6_count", SdkContext.get().formatDate(new Date()) + ",1");
    assertEquals(7, gate());
    prefs.putString("moke_6_count", old + ",1");
    assertEquals(8, gate());
    assertNull(prefs.getString("moke_6_count", null));
    long installed = prefs.getLong("moke_install_time", 0); // written at the prefs' first open
    assertTrue(installed > 0);
    prefs.putLong("moke_install_time", installed - 3600_000L);
    network(false);
    assertEquals(9, gate());
    network(true);
    assertEquals(10, gate());
    config(slot(AdConstants.wifiScene, "\"enabled\":1,\"daily\":1,\"popup\":1,\"protect\":3600"));
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
    assertEquals(11, gate());
    shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
    assertEquals(0, gate());
    assertTrue(ScreenState.wifiPopupRunning.get());
  }

  /** Posts one wifi event; the gate's reason, 0 when the popup task ran. */
  private int gate() {
    AdEventReporter.reports.clear();
    ServiceLocator.get(EventRegistry.class).post(new AdData());
    String first = AdEventReporter.reports.get(0);
    return first.startsWith("finish,") ? Integer.parseInt(first.substring(7)) : 0;
  }

  @Test public void showCounterCountsPerDay() {
    prefs.putString("moke_6_count", old + ",4");
    ShowCounter.recordShow();
    ShowCounter.recordShow();
    assertEquals(SdkContext.get().formatDate(new Date()) + ",2", prefs.getString("moke_6_count", null));
  }
}
