/*
 * Builds the parameter map of a request carrying the common app parameters plus a request code,
 * the device clock and the time zone. The map is optionally encoded by the SDK's interceptor, and
 * the request layer reads it through getParams.
 */
package com.fenvenex.shadow.link;

import com.mooc.network.request.ParamsRequest;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.base.ParamInterceptor;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.utils.CommonParams;

import java.util.Map;

/**
 * Only getParams is overridden; method, url and listener pass straight to ParamsRequest.
 */
public final class VtaParamsRequest extends ParamsRequest {

    final VtaInfo vtaInfo;

    public VtaParamsRequest(VtaInfo vtaInfo, int method, String url, NetResponse.ResponseListener listener) {
        super(method, url, listener);

        this.vtaInfo = vtaInfo;
    }

    /**
     * Built at send time, so localtime is the send moment in milliseconds since the epoch. reqcode
     * is always the literal "null". Interceptor encoding runs last so it sees the complete map.
     */
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = CommonParams.getAppCommonParamMap();
        params.put("reqcode", "null");
        params.put("localtime", String.valueOf(System.currentTimeMillis()));
        // The time zone comes from the SDK environment and is passed through toParamValue before
        // it goes into the map.
        params.put("timezone", SdkContext.get().toParamValue(SdkContext.get().getEnvironment().getTimeZone()));

        ParamInterceptor interceptor = SdkContext.get().getParamInterceptor();
        if (interceptor != null) {
            params = interceptor.encrypt(params);
        }

        return params;
    }
}
