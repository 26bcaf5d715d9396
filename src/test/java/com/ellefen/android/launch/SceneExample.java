package com.ellefen.android.launch;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.ellefen.android.SceneGateTest;
import com.ellefen.android.core.AppState;
import com.ellefen.android.core.ad.manager.AdManager;
import com.ellefen.android.core.service.EventRegistry;
import com.ellefen.android.data.ad.AdData;
import com.ellefen.android.impl.ScreenState;
import com.ellefen.android.impl.SdkState;
import com.ellefen.android.impl.ServiceLocator;
import com.ellefen.android.impl.ad.manager.AdManagerImpl;
import com.ellefen.android.report.AdEventReporter;
import com.ellefen.android.screenlock.unlock.UnlockDispatcher;
import com.ellefen.android.screenlock.unlock.UnlockListener;
import com.ellefen.android.wallpaper.task.WallpaperTask;
import com.ellefen.android.wifi.popup.ReadyTrigger;
import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.host.HostLinks;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.plan.CustomSlotConfig;
import com.google.android.material.SmartWifiActivity;
import com.help.safewallpaper.WallpaperHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

/** Scene SDK example (the host's part): a wifi event to the popup, the wallpaper task, an unlock. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SceneGateTest.Wallpapers.class)
public class SceneExample {
  public static final String CONFIG = "{\"slots\":[{\"key\":\"scene_wifi\",\"enabled\":1,\"daily\":5,"
      + "\"popup\":1,\"adId\":\"wifi_ad\",\"adType\":2},{\"key\":\"slot_wallpaper\",\"enabled\":1,\"daily\":1,\"life\":3}]}";

  /** Mediation with a native plan for "wifi_ad" and its links on 127.0.0.1; the scene services with CONFIG. */
  public static void hostSetUp(Application app) {
    SdkContext.get().init(app);
    ServiceLocator.clear();
    String local = "http://127.0.0.1:9/";
    CustomSlotConfig plan = new CustomSlotConfig();
    plan.addDefaultItem("wifi_ad", 2, 1, 0, "app1", "tag1", 1, 100, "toutiaosdk");
    MediationProxy.init(new MediationConfig.Builder().setApplication(app)
        .setHostLinks(new HostLinks() {
          @Override public String pollingUrl() { return local + "poll"; }
          @Override public String linkJsonUrl() { return local + "url.json"; }
          @Override public String locationInfoUrl() { return local + "loc"; }
          @Override public String historyLocationInfoUrl() { return local + "history"; }
        })
        .setCacheProvider((key, type) -> "wifi_ad".equals(key) ? plan : CustomSlotConfig.NONE)
        .build());
    ((AdManagerImpl) ServiceLocator.get(AdManager.class)).setConfig(CONFIG);
    ServiceLocator.get(AppState.class).setActivated(true);
    SdkState.initialized = true;
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  /** The system's part: fires the popup task's alarm and opens the activity it started (none: null). */
  public static ActivityController<SmartWifiActivity> startPopupActivity(Application app) {
    ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    am.fireAlarm(am.peekNextScheduledAlarm());
    Intent started = shadowOf(app).getNextStartedActivity();
    return started == null ? null : Robolectric.buildActivity(SmartWifiActivity.class, started).setup();
  }

  /** The popup task's 200 ms between the wifi event and the popup, on the looper's clock and on the real one
   *  that its speed reading divides by (a looper idle alone doesn't move that). */
  public static void passPopupDelay() throws InterruptedException {
    Thread.sleep(200);
    ShadowLooper.idleMainLooper(200, MILLISECONDS);
  }

  @Test public void run() throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    hostSetUp(app);
    new ReadyTrigger();
    UnlockListener onUnlock = () -> System.out.println("unlock reported");
    new UnlockDispatcher().addListener(onUnlock);

    WifiInfo wifi = ShadowWifiInfo.newInstance();
    shadowOf(wifi).setSSID("HomeNet");
    shadowOf(wifi).setRssi(-55);
    shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    ServiceLocator.get(EventRegistry.class).post(new AdData());
    System.out.println("wifi gate passed, popup running: " + ScreenState.wifiPopupRunning.get()
        + ", reports " + AdEventReporter.reports);
    passPopupDelay();
    ActivityController<SmartWifiActivity> popup = startPopupActivity(app);
    ShadowLooper.idleMainLooper(1, SECONDS);
    Dialog d = ShadowDialog.getLatestDialog();
    for (int id : new int[] {R.id.tv_wifi_name, R.id.tv_wifi_signal_desc, R.id.tv_wifi_connect_count_desc,
        R.id.tv_wifi_speed_desc}) {
      System.out.println("popup: " + ((TextView) d.findViewById(id)).getText());
    }

    new WallpaperTask().work();
    System.out.println("wallpaper set: " + WallpaperHelper.getInstance().isWallpaperSet(app));

    d.findViewById(R.id.iv_wifi_close).performClick();
    KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
    shadowOf(km).setKeyguardLocked(true);
    popup.pause().stop();
    ShadowLooper.idleMainLooper(1, SECONDS);
    shadowOf(km).setKeyguardLocked(false);
    ShadowLooper.idleMainLooper(1, SECONDS);
    System.out.println("reports: " + AdEventReporter.reports);
  }
}
