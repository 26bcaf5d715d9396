/*
 * Fetches a string from the link config's ext info URL and keeps it in extParams for the polling
 * request. Every path through load ends by calling the callback: a cached value, an unusable URL,
 * an answered request or a failed one.
 */
package com.fenvenex.shadow.mediation.plan;

import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.base.ParamInterceptor;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.link.LinkUrlConfig;
import com.mooc.network.core.Request;
import com.mooc.network.request.ParamsRequest;

import java.util.Map;

/**
 * Loads the extra params sent in the polling request's ext field from the link config's ext info
 * URL ("front" in url.json). They are fetched once; until then, or without a usable URL, load
 * completes at once with extParams still null.
 */
public final class ExtParamLoader {

    /**
     * The instance is created when Holder is first used, and class initialisation guarantees that
     * happens only once.
     */
    public static final class Holder {

        private static final ExtParamLoader instance = new ExtParamLoader();

        public static ExtParamLoader getInstance() {
            return instance;
        }
    }

    public interface Callback {
        void onComplete();
    }

    /**
     * volatile, so a value written by the response callback is visible to later load calls on any
     * thread. Null means not fetched yet.
     */
    public volatile String extParams;

    private ExtParamLoader() {
    }

    public void load(final Callback callback) {
        final SdkContext sdk = SdkContext.get();
        String url = LinkUrlConfig.getInstance().extInfoUrl;
        // Example: with extParams already set, no request is made even if the URL has since
        // changed.
        if (extParams != null || !sdk.isHttpUrl(url)) {
            callback.onComplete();
            return;
        }
        // Calls made before the first reply each send their own request, and the last reply to
        // arrive sets extParams.
        sdk.addRequest(new ParamsRequest(Request.POST, url, new NetResponse.ResponseListener<String>() {
            @Override
            public void onResponse(NetResponse<String> response) {
                String body = response.body;
                ParamInterceptor interceptor = sdk.getParamInterceptor();
                if (interceptor != null) {
                    body = interceptor.decrypt(body);
                }
                // The decoded body is stored as is, with no JSON check. If the stored value is
                // null, the next load fetches again.
                extParams = body;
                callback.onComplete();
            }

            @Override
            public void onErrorResponse(NetResponse<String> response) {
                // A failure stores nothing, so the next load tries the fetch again. The callback
                // still fires so the caller's flow continues.
                callback.onComplete();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The SDK's common params are built at send time and encoded last when an
                // interceptor is set.
                Map<String, String> params = sdk.getCommonParams();
                ParamInterceptor interceptor = sdk.getParamInterceptor();
                return interceptor != null ? interceptor.encrypt(params) : params;
            }
        });
    }
}
