// Stand-in for the mooc network library's request queue (not served): runs each request off the
// main thread through the host HttpStack or OkHttp 4, form-encoding getParams(), with the retry
// policy's timeout, and answers the listener on the main thread.
package com.mooc.network.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvenex.shadow.host.HttpStack;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class NetworkQueue {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final HttpStack stack;

    private NetworkQueue(HttpStack stack) {
        this.stack = stack != null ? stack : NetworkQueue::okHttp;
    }

    public static NetworkQueue obtain(Context context, HttpStack stack) {
        return new NetworkQueue(stack);
    }

    public <T> void enqueue(final Request<T> request) {
        EXECUTOR.execute(() -> {
            String body = null;
            Exception error = null;
            try {
                Map<String, String> params = request.getParams();
                body = stack.execute(request.getMethod(), request.getUrl(), params,
                        request.getRetryPolicy().getTimeoutMs());
            } catch (Exception e) {
                error = e;
            }
            final String b = body;
            final Exception err = error;
            MAIN.post(() -> request.deliver(err == null ? 200 : 0, b, err));
        });
    }

    private static String okHttp(int method, String url, Map<String, String> params, int timeoutMs) throws IOException {
        OkHttpClient client = CLIENT.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if (method == Request.POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    u.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            builder.url(u.build());
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body() == null ? "" : response.body().string();
        }
    }
}
