/*
 * Measures an activity's system bars and, when its theme or window asks for a translucent status
 * or navigation bar, adds hidden tint views over those areas in the window's decor view. The
 * constructor first settles the two translucency flags from theme attributes and window flags. It
 * then builds a BarMetrics snapshot of sizes read from platform dimension resources, and drops
 * navigation translucency if no navigation bar was found. The tint views are sized and placed from
 * those metrics, and BarMetrics uses the static property read to decide whether a navigation bar
 * exists.
 */
package com.melrivik.baselibrary.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * 设置沉浸式状态栏，透明导航栏
 */
public final class StatusBarHelper {

    /**
     * Snapshot of bar sizes in pixels for the activity's current orientation and display; after a
     * rotation a new instance is needed.
     */
    public static final class BarMetrics {
        private final boolean portrait;
        private final float smallestWidthDp;
        final int statusBarHeight;
        private final int mActionBarHeight;
        final int navigationBarHeight;
        final int navigationBarWidth;
        final boolean hasNavigationBar;
        private final boolean translucentStatus;
        private final boolean translucentNavigation;

        private BarMetrics(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
            Resources res = activity.getResources();
            portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            DisplayMetrics metrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.getWindowManager().getDefaultDisplay()
                        .getRealMetrics(metrics);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            }
            // This is the smallest side in dp. For example, 1080 by 2340 px at density 2.75 gives
            // min(392.7, 850.9) = 392.7.
            smallestWidthDp = Math.min(metrics.widthPixels / metrics.density,
                    metrics.heightPixels / metrics.density);
            statusBarHeight = getBarDimension(res, "status_bar_height");
            int actionBarHeight = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TypedValue tv = new TypedValue();
                activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                // Converts the theme's actionBarSize from its complex dimension form to pixels;
                // the value stays 0 before Ice Cream Sandwich.
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                        activity.getResources().getDisplayMetrics());
            }
            mActionBarHeight = actionBarHeight;

            int barHeight = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (hasNavigationBar(activity)) {
                    // Landscape has its own height resource, and any missing resource gives 0.
                    barHeight = getBarDimension(res, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
                }
            }
            navigationBarHeight = barHeight;

            int barWidth = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (hasNavigationBar(activity)) {
                    // Width of a navigation bar docked on a side edge, read whatever the current
                    // orientation is.
                    barWidth = getBarDimension(res, "navigation_bar_width");
                }
            }
            navigationBarWidth = barWidth;
            // Derived from the height alone, so a device that has only a width resource counts as
            // having no bar.
            hasNavigationBar = (navigationBarHeight > 0);

            this.translucentStatus = translucentStatus;
            this.translucentNavigation = translucentNavigation;
        }

        public final boolean isTablet() {
            // True at a smallest width of 600 dp or more, or in portrait; the constructor uses it
            // to put the navigation tint at the bottom instead of the right edge.
            return (smallestWidthDp >= 600) || portrait;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean hasNavigationBar(Context context) {
            boolean hasBar = true;
            Resources res = context.getResources();
            int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
            // getIdentifier returns 0 when the platform lacks this boolean resource.
            if (id != 0) {
                hasBar = res.getBoolean(id);
                // The emulator property overrides the resource value
                if ("1".equals(qemuMainKeys))
                    hasBar = false;
                else if ("0".equals(qemuMainKeys))
                    hasBar = true;
                return hasBar;
            }
            // Without the resource, a device with a hardware menu key is taken to have no
            // on-screen bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }

        private int getBarDimension(Resources res, String name) {
            int height = 0;
            int id = res.getIdentifier(name, "dimen", "android");
            // A missing resource id leaves the height at 0.
            if (id > 0) {
                height = res.getDimensionPixelSize(id);
            }
            return height;
        }
    }

    /**
     * Value of the qemu.hw.mainkeys system property, or null when it was not read or could not be
     * read.
     */
    private static String qemuMainKeys;
    boolean hasStatusBar;
    boolean translucentStatus;
    private boolean translucentNavigation;
    private final BarMetrics barMetrics;
    View statusBarView;
    private View navigationBarView;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            try {
                // SystemProperties is a hidden class, so it is reached by reflection. Any failure,
                // or running below KitKat, leaves the value null, and hasNavigationBar then relies
                // on the resource alone.
                Class SystemProperties = Class.forName("android.os.SystemProperties");
                Method method = SystemProperties.getDeclaredMethod("get", String.class);
                method.setAccessible(true);
                qemuMainKeys = (String) method.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                qemuMainKeys = null;
            }
        }
    }

    @SuppressLint("ResourceType")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public StatusBarHelper(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TypedArray typedArray = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            });
            try {
                // Indexes 0 and 1 follow the order of the attribute array above, and the finally
                // block recycles the array even if a read throws.
                this.translucentStatus = typedArray.getBoolean(0, false);
                this.translucentNavigation = typedArray.getBoolean(1, false);
            } finally {
                typedArray.recycle();
            }

            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Window flags set in code also count, so either source can turn translucency on.
            if ((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS & windowParams.flags) != 0)
                this.translucentStatus = true;
            if ((WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION & windowParams.flags) != 0)
                this.translucentNavigation = true;

        }
        // BarMetrics receives the flags before the navigation-bar check below adjusts them.
        this.barMetrics = new BarMetrics(activity, this.translucentStatus, this.translucentNavigation);
        // With no navigation bar, no navigation tint is created and the status tint keeps its full
        // width.
        if (!this.barMetrics.hasNavigationBar) translucentNavigation = false;
        if (this.translucentStatus) {
            statusBarView = new View(activity);
            // FrameLayout params work here because the decor view lays out its children as a
            // frame; the tint spans the status bar height.
            FrameLayout.LayoutParams statusBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barMetrics.statusBarHeight);
            statusBarParams.gravity = Gravity.TOP;
            // When not treated as a tablet, the navigation bar sits on the right, so the status
            // tint stops short of it by the bar's width.
            if (this.translucentNavigation && !this.barMetrics.isTablet())
                statusBarParams.rightMargin = this.barMetrics.navigationBarWidth;
            statusBarView.setLayoutParams(statusBarParams);
            statusBarView.setBackgroundColor(0x99000000);
            // Both tints start GONE and take no space until they are shown.
            statusBarView.setVisibility(View.GONE);
            decorViewGroup.addView(statusBarView);
        }
        if (this.translucentNavigation) {
            navigationBarView = new View(activity);
            FrameLayout.LayoutParams navigationBarParams;
            // isTablet chooses a bottom strip with the bar height; otherwise the tint is a
            // full-height strip on the right with the bar width.
            if (this.barMetrics.isTablet()) {
                navigationBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.barMetrics.navigationBarHeight);
                navigationBarParams.gravity = Gravity.BOTTOM;
            } else {
                navigationBarParams = new FrameLayout.LayoutParams(this.barMetrics.navigationBarWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                navigationBarParams.gravity = Gravity.RIGHT;
            }
            navigationBarView.setLayoutParams(navigationBarParams);
            navigationBarView.setBackgroundColor(0x99000000);
            navigationBarView.setVisibility(View.GONE);
            decorViewGroup.addView(navigationBarView);
        }

    }
}
