/*
 * Builds the parameters for the link configuration request. It takes the app-wide common parameter
 * map and adds a request code, the current local time in milliseconds and the formatted device
 * time zone. The held LinkUrlConfig is never read here.
 */
package com.fenvenex.shadow.link;

import com.mooc.network.request.ParamsRequest;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.utils.CommonParams;
import com.fenvenex.shadow.utils.FormatUtils;

import java.util.Map;

public final class ConfigParamsRequest extends ParamsRequest {

    final LinkUrlConfig config;

    public ConfigParamsRequest(LinkUrlConfig config, int method, String url, NetResponse.ResponseListener responseListener) {
        super(method, url, responseListener);
        this.config = config;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> appCommonParamMap = CommonParams.getAppCommonParamMap();
        // The value is the four-letter text "null", not a Java null.
        appCommonParamMap.put("reqcode", "null");
        appCommonParamMap.put("localtime", String.valueOf(System.currentTimeMillis()));
        appCommonParamMap.put("timezone", FormatUtils.format(SdkContext.get().getDeviceInfo().getTimeZone()));
        return appCommonParamMap;
    }
}
