/*
 * Robolectric tests for ProcessUtils.isMainProcess and StatusBarHelper. The first test gives the
 * shadow ActivityManager a single running-process record with the current pid. It then checks the
 * answer for a sub-process name (package plus ":push") and afterwards for the bare package name.
 * The second test compares decor-view child counts before and after building the helper, to see
 * whether the helper adds a view.
 */
package com.melrivik.baselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {

    @Test
    public void mainProcessIsTheOneNamedAfterThePackage() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = android.os.Process.myPid();
        info.processName = context.getPackageName() + ":push";
        // The running-process list is replaced with this one entry. Because the entry carries this
        // process's pid, its processName is the name the utility should find for the current
        // process.
        Shadows.shadowOf(am).setProcesses(Collections.singletonList(info));
        // cachedProcessName is cleared before each call, so the name is looked up again after
        // processName changes instead of reusing the answer from the previous call.
        ProcessUtils.cachedProcessName = null;
        assertFalse(ProcessUtils.isMainProcess(context));

        info.processName = context.getPackageName();
        ProcessUtils.cachedProcessName = null;
        assertTrue(ProcessUtils.isMainProcess(context));
    }

    @Test
    public void statusOverlayIsAddedOnlyForATranslucentWindow() {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) plain.getWindow().getDecorView();
        int before = decor.getChildCount();
        // For a window without FLAG_TRANSLUCENT_STATUS, building the helper must leave the decor's
        // child count unchanged.
        new StatusBarHelper(plain);
        assertEquals(before, decor.getChildCount());

        Activity translucent = Robolectric.buildActivity(Activity.class).setup().get();
        // The translucent-status flag is set after setup and before the helper is built. Exactly
        // one extra decor child is then expected: before2 + 1.
        translucent.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decor2 = (ViewGroup) translucent.getWindow().getDecorView();
        int before2 = decor2.getChildCount();
        new StatusBarHelper(translucent);
        assertEquals(before2 + 1, decor2.getChildCount());
    }
}
