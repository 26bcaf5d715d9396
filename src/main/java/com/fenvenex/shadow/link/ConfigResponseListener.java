/*
 * Handles the answer to the link configuration request by parsing the body as a JSON object. For
 * each known key that is present, it copies the string value into the matching LinkUrlConfig field
 * and saves it in preferences under a fixed key. LinkUrlConfig reads those preference keys when it
 * is built, so values from this process apply to the next one. Keys missing from the response
 * leave both the field and the saved value as they were. Parse errors are printed and swallowed,
 * and error responses are ignored.
 */
package com.fenvenex.shadow.link;

import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.utils.Prefs;

import org.json.JSONObject;

public final class ConfigResponseListener implements NetResponse.ResponseListener<String> {

    /**
     * This is the shared configuration instance, and its fields are overwritten in place.
     */
    final LinkUrlConfig config;

    public ConfigResponseListener(LinkUrlConfig config) {
        this.config = config;
    }

    // Stores every URL present in the response both in memory and in preferences.
    @Override
    public final void onResponse(NetResponse<String> response) {
        try {
            String body = response.body;
            // If the body is not a JSON object, this throws before any field changes. An exception
            // later on keeps every key applied before it.
            JSONObject object = new JSONObject(body);
            // A present key overwrites the field even when its value is empty or not a URL.
            // Getters such as getGeoLocationUrl check isHttpUrl before using a value.
            if (object.has("pos")) {
                config.locationInfoUrl = object.optString("pos");
                Prefs.putString(SdkContext.get().getContext(), "SP_LINK_LOCATION_INFO_URL", config.locationInfoUrl);

            }
            if (object.has("newpos")) {
                config.newLocationInfoUrl = object.optString("newpos");
                Prefs.putString(SdkContext.get().getContext(), "SP_LINK_NEW_LOCATION_INFO_URL", config.newLocationInfoUrl);

            }
            if (object.has("front")) {
                config.extInfoUrl = object.optString("front");
                Prefs.putString(SdkContext.get().getContext(), "SP_LINK_EXT_INFO_URL", config.extInfoUrl);
            }


            if (object.has("source")) {
                config.vtaInfoUrl = object.optString("source");
                Prefs.putString(SdkContext.get().getContext(), "SP_LINK_VTA_INFO_URL", config.vtaInfoUrl);
            }


            if (object.has("advctrl")) {
                config.cloudCtrlUrl = object.optString("advctrl");
                Prefs.putString(SdkContext.get().getContext(), "SP_LINK_CLOUD_CTRL_URL", config.cloudCtrlUrl);

            }
            if (object.has("dsp")) {
                config.dspRequestUrl = object.optString("dsp");
                Prefs.putString(SdkContext.get().getContext(), "SP_LINK_DSP_REQUEST_URL", config.dspRequestUrl);

            }

            if (object.has("sdkreq")) {
                config.sdkRequestReportUrl = object.optString("sdkreq");
                Prefs.putString(SdkContext.get().getContext(), "SP_LINK_SDK_REQUEST_REPORT_URL", config.sdkRequestReportUrl);
            }

            if (object.has("sdkret")) {
                config.sdkReturnReportUrl = object.optString("sdkret");
                Prefs.putString(SdkContext.get().getContext(), "SP_LINK_SDK_RETURN_REPORT_URL", config.sdkReturnReportUrl);
            }

            if (object.has("sdkshow")) {
                config.sdkShowReportUrl = object.optString("sdkshow");
                Prefs.putString(SdkContext.get().getContext(), "SP_LINK_SDK_SHOW_REPORT_URL", config.sdkShowReportUrl);
            }

            if (object.has("sdkclk")) {
                config.sdkClickReportUrl = object.optString("sdkclk");
                Prefs.putString(SdkContext.get().getContext(), "SP_LINK_SDK_CLICK_REPORT_URL", config.sdkClickReportUrl);
            }

            if (object.has("sdkrpt")) {
                config.sdkCommonReportUrl = object.optString("sdkrpt");
                Prefs.putString(SdkContext.get().getContext(), "SP_LINK_SDK_COMMON_REPORT_URL", config.sdkCommonReportUrl);
            }

            // The key "dsptags" fills hbaseLinkUrl, so response keys and field names do not match
            // one to one.
            if (object.has("dsptags")) {
                config.hbaseLinkUrl = object.optString("dsptags");
                Prefs.putString(SdkContext.get().getContext(), "SP_LINK_HBASE_LINK_URL", config.hbaseLinkUrl);
            }

            if (object.has("hispos")) {
                config.historyLocationInfoUrl = object.optString("hispos");
                Prefs.putString(SdkContext.get().getContext(), "SP_LINK_HISTORY_LOCATION_INFO_URL", config.historyLocationInfoUrl);
            }

            if (object.has("applist")) {
                config.appListUrl = object.optString("applist");
                Prefs.putString(SdkContext.get().getContext(), "SP_LINK_APP_LIST_URL", config.appListUrl);
            }

            if (object.has("advextlog")) {
                config.externalLogUrl = object.optString("advextlog");
                Prefs.putString(SdkContext.get().getContext(), "SP_LINK_EXTERNAL_LOG_URL", config.externalLogUrl);
            }

            // Both "advextlog" and "advext" are matched by has(), which compares exact keys, so
            // one does not trigger the other.
            if (object.has("advext")) {
                config.externalCtrlUrl = object.optString("advext");
                Prefs.putString(SdkContext.get().getContext(), "SP_LINK_EXTERNAL_CTRL_URL", config.externalCtrlUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request keeps the earlier in-memory and saved URLs. LinkUrlConfig.loaded is already
     * true by then, so the same process never sends the request again.
     */
    @Override
    public final void onErrorResponse(NetResponse<String> response) {

    }
}
