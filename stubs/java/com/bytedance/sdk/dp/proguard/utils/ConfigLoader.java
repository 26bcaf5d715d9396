// Stand-in for the content SDK's (DPSdk) config loader. Message 60 GETs the SDK config from `url` (a
// setting: the content server is not rebuilt, so a host or test points it at its own server) with the
// partner and app id; a body {"code":0} counts as loaded, and its "server_time" (ms) sets ServerTime's
// difference. A failure retries up to MAX_RETRY times, 1 s apart, then reports onLoaded(false).
package com.bytedance.sdk.dp.proguard.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bytedance.sdk.dp.proguard.init.GlobalConfig;
import com.bytedance.sdk.dp.proguard.init.ServerTime;
import com.bytedance.sdk.dp.proguard.net.NetClient;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public final class ConfigLoader {
    public static String url;
    private static final int MAX_RETRY = 2;
    private static final ConfigLoader instance = new ConfigLoader();

    public int retryCount;
    public Listener listener;
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 60) {
            load();
        }
        return true;
    });

    public interface Listener {
        void onLoaded(boolean loaded);
    }

    public static ConfigLoader getInstance() {
        return instance;
    }

    private void load() {
        HttpUrl base = url == null ? null : HttpUrl.parse(url);
        if (base == null) {
            failed();
            return;
        }
        HttpUrl target = base.newBuilder()
                .addQueryParameter("partner", GlobalConfig.partner)
                .addQueryParameter("app_id", GlobalConfig.appId)
                .build();
        NetClient.getInstance().client.newCall(new Request.Builder().url(target).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                failed();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (Response r = response) {
                    JSONObject json = new JSONObject(r.body().string());
                    if (!r.isSuccessful() || json.optInt("code", -1) != 0) {
                        throw new IOException("config refused: " + r.code());
                    }
                    long serverTime = json.optLong("server_time", 0L);
                    if (serverTime > 0) {
                        ServerTime time = ServerTime.getInstance();
                        time.timeDiff = serverTime - System.currentTimeMillis();
                        time.store.putLong("time_diff", time.timeDiff, false);
                    }
                } catch (Exception e) {
                    failed();
                    return;
                }
                listener.onLoaded(true);
            }
        });
    }

    private void failed() {
        Logger.log("ConfigLoader", "config failed, retry " + retryCount);
        if (retryCount < MAX_RETRY) {
            retryCount++;
            handler.sendEmptyMessageDelayed(60, 1000L);
        } else {
            listener.onLoaded(false);
        }
    }
}
