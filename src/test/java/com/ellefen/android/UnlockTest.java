package com.ellefen.android;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.ellefen.android.screenlock.unlock.UnlockDispatcher;
import com.ellefen.android.screenlock.unlock.UnlockListener;
import com.ellefen.android.util.SpConstants;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.lifecycle.AppStateMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
  @Test public void unlockReportedOnceAfterBackgroundAndForegroundCancels() {
    Application app = RuntimeEnvironment.getApplication();
    SdkContext.get().init(app);
    AppStateMonitor.init(app);
    int[] unlocks = {0};
    UnlockListener listener = () -> unlocks[0]++;
    new UnlockDispatcher().addListener(listener);
    KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);

    ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
    shadowOf(km).setKeyguardLocked(true);
    first.pause().stop();
    ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
    shadowOf(km).setKeyguardLocked(false);
    ShadowLooper.idleMainLooper(3, SECONDS);
    assertEquals(0, unlocks[0]);

    shadowOf(km).setKeyguardLocked(true);
    second.pause().stop();
    ShadowLooper.idleMainLooper(1, SECONDS);
    assertEquals(0, unlocks[0]);
    shadowOf(km).setKeyguardLocked(false);
    ShadowLooper.idleMainLooper(3, SECONDS);
    assertEquals(1, unlocks[0]);
    long sent = shadowOf(app).getBroadcastIntents().stream()
        .map(Intent::getAction).filter(SpConstants.screenOnAction::equals).count();
    assertEquals(1, sent);
  }
}
