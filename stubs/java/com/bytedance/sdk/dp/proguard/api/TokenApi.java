// Stand-in for the content SDK's (DPSdk) token API. POSTs partner, app id, did (and the old partner/uuid
// when set) with a timestamp in server time (ServerTime) and sign = SHA-256(secureKey + timestamp) to
// `url` (a setting: the content server is not rebuilt). Answers onSuccess(TokenResponse) for code 0 with
// data; otherwise onFailure(code, msg, response) with the body's code, or -1 for network/HTTP/JSON errors.
package com.bytedance.sdk.dp.proguard.api;

import androidx.annotation.NonNull;

import com.bytedance.sdk.dp.proguard.init.GlobalConfig;
import com.bytedance.sdk.dp.proguard.init.ServerTime;
import com.bytedance.sdk.dp.proguard.net.NetCallback;
import com.bytedance.sdk.dp.proguard.net.NetClient;
import com.bytedance.sdk.dp.proguard.response.TokenResponse;
import com.bytedance.sdk.dp.proguard.utils.DeviceIdHolder;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public final class TokenApi {
    public static String url;

    public static void fetch(NetCallback callback) {
        String ts = String.valueOf(ServerTime.getInstance().getCurrentTime() / 1000);
        FormBody.Builder body = new FormBody.Builder()
                .add("partner", GlobalConfig.partner)
                .add("app_id", GlobalConfig.appId)
                .add("did", DeviceIdHolder.did == null ? "" : DeviceIdHolder.did)
                .add("timestamp", ts)
                .add("sign", sha256(GlobalConfig.secureKey + ts));
        if (GlobalConfig.oldPartner != null) body.add("old_partner", GlobalConfig.oldPartner);
        if (GlobalConfig.oldUuid != null) body.add("old_uuid", GlobalConfig.oldUuid);
        Request request;
        try {
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (RuntimeException e) {
            callback.onFailure(-1, "bad token url: " + url, null);
            return;
        }
        NetClient.getInstance().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFailure(-1, e.toString(), null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                TokenResponse entity = null;
                try (Response r = response) {
                    entity = new Gson().fromJson(r.body().string(), TokenResponse.class);
                } catch (Exception ignored) {
                    // entity stays null: reported below as -1
                }
                if (!response.isSuccessful() || entity == null) {
                    callback.onFailure(-1, "http " + response.code(), entity);
                } else if (entity.code != 0 || entity.getData() == null) {
                    callback.onFailure(entity.code, entity.msg, entity);
                } else {
                    callback.onSuccess(entity);
                }
            }
        });
    }

    private static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
