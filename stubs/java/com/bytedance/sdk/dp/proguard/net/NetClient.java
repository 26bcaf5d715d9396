// Stand-in for the content SDK's (DPSdk) HTTP client: one shared OkHttp client.
package com.bytedance.sdk.dp.proguard.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class NetClient {
    private static final NetClient instance = new NetClient();

    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static NetClient getInstance() {
        return instance;
    }
}
