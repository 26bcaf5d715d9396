// Stand-in for the mooc network library's request (not served): method (0 GET, 1 POST), URL,
// form params from getParams(), retry policy and the listener answered on the main thread.
package com.mooc.network.core;

import com.fenvenex.shadow.base.NetResponse;

import java.util.Map;

public abstract class Request<T> {

    public static final int GET = 0;
    public static final int POST = 1;

    private final int method;
    private final String url;
    private final NetResponse.ResponseListener<T> listener;
    private RetryPolicy retryPolicy = new RetryPolicy();

    protected Request(int method, String url, NetResponse.ResponseListener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return null;
    }

    public Request<T> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /** Turns the body text into the response value. */
    protected abstract T parse(String body);

    void deliver(int code, String body, Exception error) {
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.onResponse(new NetResponse<>(code, parse(body), null));
        } else {
            listener.onErrorResponse(new NetResponse<T>(code, null, error));
        }
    }
}
