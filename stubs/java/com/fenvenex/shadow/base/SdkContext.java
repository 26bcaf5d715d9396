// Stand-in for the shadow SDK's process-wide context (base library, not shipped in source): holds
// the app context, main handler, host settings (polling URL, param interceptor, user/app info,
// HTTP stack, scene switch, callback provider, debug/test flags) and the small helpers SDK code calls.
package com.fenvenex.shadow.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ellefen.android.host.AdCallbackProvider;
import com.fenvenex.shadow.host.HttpStack;
import com.fenvenex.shadow.utils.CommonParams;
import com.fenvenex.shadow.utils.Prefs;
import com.mooc.network.core.NetworkQueue;
import com.mooc.network.core.Request;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class SdkContext implements ShadowFace {

    private static final SdkContext INSTANCE = new SdkContext();

    public static SdkContext get() {
        return INSTANCE;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final SceneSwitch sceneSwitch = new SceneSwitch();
    private final DeviceInfo deviceInfo = new DeviceInfo();
    private Context context;
    private boolean debug;
    private boolean testEnvironment;
    private String pollingUrl;
    private ParamInterceptor paramInterceptor;
    private UserInfo userInfo = new UserInfo() {
    };
    private AppInfo appInfo = new AppInfo() {
    };
    private HttpStack httpStack;
    private AdCallbackProvider callbackProvider;

    private SdkContext() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Handler getMainHandler() {
        return mainHandler;
    }

    // --- host settings ---

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    public void setTestEnvironment(boolean testEnvironment) {
        this.testEnvironment = testEnvironment;
    }

    public boolean isTestEnvironment() {
        return testEnvironment;
    }

    public void setPollingUrl(String pollingUrl) {
        this.pollingUrl = pollingUrl;
    }

    /** The set URL, else the ad-control URL that the link url.json stored (SP_LINK_CLOUD_CTRL_URL). */
    @Override
    public String getPollingUrl() {
        if (pollingUrl != null || context == null) {
            return pollingUrl;
        }
        return Prefs.getString(context, "SP_LINK_CLOUD_CTRL_URL", null);
    }

    public void setParamInterceptor(ParamInterceptor paramInterceptor) {
        this.paramInterceptor = paramInterceptor;
    }

    @Override
    public ParamInterceptor getParamInterceptor() {
        return paramInterceptor;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setHttpStack(HttpStack httpStack) {
        this.httpStack = httpStack;
    }

    public void setCallbackProvider(AdCallbackProvider callbackProvider) {
        this.callbackProvider = callbackProvider;
    }

    public AdCallbackProvider getCallbackProvider() {
        return callbackProvider;
    }

    public SceneSwitch getSceneSwitch() {
        return sceneSwitch;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DeviceInfo getEnvironment() {
        return deviceInfo;
    }

    @Override
    public Map<String, String> getCommonParams() {
        return CommonParams.getAppCommonParamMap();
    }

    @Override
    public void addRequest(Request<?> request) {
        NetworkQueue.obtain(context, httpStack).enqueue(request);
    }

    // --- helpers ---

    @Override
    public boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** Parameter value as the servers expect it: empty becomes the literal "null". */
    @Override
    public String encode(String value) {
        return TextUtils.isEmpty(value) ? "null" : value.trim();
    }

    public String toParamValue(String value) {
        return encode(value);
    }

    public String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public long parseLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    @Override
    public int toInt(String s) {
        return parseInt(s);
    }

    public int randomInt(int bound) {
        return random.nextInt(bound);
    }

    @Override
    public String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    @Override
    public boolean isToday(String date) {
        return formatDate(new Date()).equals(date);
    }

    public String getString(Context context, String key, String def) {
        return Prefs.getString(context, key, def);
    }

    public void putString(Context context, String key, String value) {
        Prefs.putString(context, key, value);
    }

    public long getLong(Context context, String key, long def) {
        return Prefs.getLong(context, key, def);
    }

    public void putLong(Context context, String key, long value) {
        Prefs.putLong(context, key, value);
    }

    public boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
