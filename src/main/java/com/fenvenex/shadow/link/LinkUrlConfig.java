/*
 * Holds the SDK's remotely configured endpoint URLs as one process-wide instance. Each field
 * starts from the value ConfigResponseListener last saved in preferences, so earlier results apply
 * before any new request returns. requestUrls sends one GET per process with ConfigParamsRequest
 * parameters and ConfigRetryPolicy timeout, and the listener overwrites fields when the answer
 * arrives. The getters use a stored value only when it passes isHttpUrl. Otherwise they fall back
 * to built-in or host-provided endpoints.
 */
package com.fenvenex.shadow.link;

import com.fenvenex.shadow.config.LinkConfigStore;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.utils.Prefs;
import com.mooc.network.core.NetworkQueue;
import com.mooc.network.core.Request;

public final class LinkUrlConfig {

    /**
     * This is chosen once, when the class loads, from the test-environment flag. requestUrls fills
     * %s with the app type id.
     */
    public static final String linkJsonUrlFormat = SdkContext.get().isTestEnvironment() ? "https://sdk-link.provider.example/adlink-test/%s/url.json"
            : "https://sdk-link.provider.example/adlink/%s/url.json";

    /**
     * These initializers run when the singleton is built, so LinkConfigStore.instance and
     * SdkContext must be ready before the first getInstance call. A value never saved reads as
     * null.
     */
    String locationInfoUrl = Prefs.getString(LinkConfigStore.instance.context, "SP_LINK_LOCATION_INFO_URL", null);
    String newLocationInfoUrl = Prefs.getString(LinkConfigStore.instance.context, "SP_LINK_NEW_LOCATION_INFO_URL", null);
    public String extInfoUrl = Prefs.getString(LinkConfigStore.instance.context, "SP_LINK_EXT_INFO_URL", null);
    public String vtaInfoUrl = Prefs.getString(LinkConfigStore.instance.context, "SP_LINK_VTA_INFO_URL", null);
    public String cloudCtrlUrl = Prefs.getString(LinkConfigStore.instance.context, "SP_LINK_CLOUD_CTRL_URL", null);
    public String dspRequestUrl = Prefs.getString(LinkConfigStore.instance.context, "SP_LINK_DSP_REQUEST_URL", null);
    public String unionRequestUrl = Prefs.getString(LinkConfigStore.instance.context, "SP_LINK_UNION_REQUEST_URL", null);
    public String sdkRequestReportUrl = Prefs.getString(LinkConfigStore.instance.context, "SP_LINK_SDK_REQUEST_REPORT_URL", null);
    public String sdkReturnReportUrl = Prefs.getString(LinkConfigStore.instance.context, "SP_LINK_SDK_RETURN_REPORT_URL", null);
    public String sdkShowReportUrl = Prefs.getString(LinkConfigStore.instance.context, "SP_LINK_SDK_SHOW_REPORT_URL", null);
    public String sdkClickReportUrl = Prefs.getString(LinkConfigStore.instance.context, "SP_LINK_SDK_CLICK_REPORT_URL", null);
    public String sdkCommonReportUrl = Prefs.getString(SdkContext.get().getContext(), "SP_LINK_SDK_COMMON_REPORT_URL", null);
    public String hbaseLinkUrl = Prefs.getString(SdkContext.get().getContext(), "SP_LINK_HBASE_LINK_URL", null);
    String historyLocationInfoUrl = Prefs.getString(SdkContext.get().getContext(), "SP_LINK_HISTORY_LOCATION_INFO_URL", null);
    String appListUrl = Prefs.getString(SdkContext.get().getContext(), "SP_LINK_APP_LIST_URL", null);
    public String externalLogUrl = Prefs.getString(SdkContext.get().getContext(), "SP_LINK_EXTERNAL_LOG_URL", null);
    public String externalCtrlUrl = Prefs.getString(SdkContext.get().getContext(), "SP_LINK_EXTERNAL_CTRL_URL", null);


    /**
     * The store supplies the host's url provider, which requestUrls and getHistoryLocationUrl use
     * for fallbacks.
     */
    public LinkConfigStore store = LinkConfigStore.instance;

    /**
     * This flag is static and never reset. It is set before the request is queued, so a failed or
     * timed-out request is not repeated in the same process.
     */
    public static boolean loaded = false;
    public static LinkUrlConfig getInstance() {
        return InstanceHolder.instance;
    }

    private LinkUrlConfig() {
    }

    // Uses the remotely configured URL when valid, otherwise the built-in geo endpoint.
    public final String getGeoLocationUrl() {
        // A value that is null or fails isHttpUrl falls through to the built-in endpoint for the
        // current environment.
        if (SdkContext.get().isHttpUrl(newLocationInfoUrl)) {
            return newLocationInfoUrl;
        }
        return (SdkContext.get().isTestEnvironment() ? "http://test-geoapi-inside.provider.example" : "https://geoapi-inside.provider.example") + "/geo-api/city-info/location";
    }

    public final String getHistoryLocationUrl() {
        // The host's url provider is used whenever the saved history URL fails isHttpUrl,
        // including when nothing was saved.
        return SdkContext.get().isHttpUrl(historyLocationInfoUrl) ? historyLocationInfoUrl : store.urlProvider.historyLocationInfoUrl();
    }

    /**
     * Sends the url.json request once per process: the host's link URL when it gives one, else
     * the format filled with the app type. ConfigResponseListener stores the answer.
     */
    public final void requestUrls() {
        if (loaded) {
            return;
        }
        String url = store.urlProvider.linkJsonUrl();
        // For example, if the host gives no usable URL and the app type id is 7, the %s segment of
        // the format becomes 7.
        if (!SdkContext.get().isHttpUrl(url)) {
            url = String.format(linkJsonUrlFormat, SdkContext.get().getAppInfo().appTypeId());
        }
        // The flag is set before the request is queued, so a second call that comes while the
        // first is in flight also returns early.
        loaded = true;
        ConfigParamsRequest request = new ConfigParamsRequest(this, Request.GET, url, new ConfigResponseListener(this));
        request.setRetryPolicy(new ConfigRetryPolicy(this));
        NetworkQueue.obtain(SdkContext.get().getContext(), null).enqueue(request);
    }

    // Lazily initialized singleton holder.
    static final class InstanceHolder {
        /**
         * The JVM initializes the holder class once, on the first getInstance call, so preferences
         * are read only then.
         */
        private static LinkUrlConfig instance = new LinkUrlConfig();
    }

}
