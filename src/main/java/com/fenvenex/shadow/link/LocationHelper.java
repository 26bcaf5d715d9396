/*
 * Keeps the device's coarse location codes and names, plus a second set of history location codes,
 * caches them in Prefs, and refreshes each from a server at most once an hour. The singleton
 * constructor loads every cached value, and lifecycleCallback then calls refreshLocation and
 * refreshHistoryLocation on each activity resume. refreshLocation posts coordinates and the first
 * base station from CellUtils, stores the returned data fields, and falls back to
 * requestLocationOld on a non-200 code, a parse error or a network error. Apart from the early
 * return while a request runs, each path through refreshLocation, including its response
 * callbacks, ends by firing the one-time SDK-initialized notification once SdkState.initialized is
 * set.
 */
package com.fenvenex.shadow.link;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.mooc.network.core.NetworkQueue;
import com.mooc.network.core.Request;
import com.mooc.network.request.ParamsRequest;
import com.mooc.network.request.PostRequest;
import com.ellefen.android.impl.SdkState;
import com.ellefen.android.core.sdk.init.SdkInitializer;
import com.fenvenex.shadow.base.ActivityCallback;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.base.ParamInterceptor;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.model.cell.CellStation;
import com.fenvenex.shadow.utils.CellUtils;
import com.fenvenex.shadow.utils.CommonParams;
import com.fenvenex.shadow.utils.FormatUtils;
import com.fenvenex.shadow.utils.LocationInfo;
import com.fenvenex.shadow.utils.LocationUtils;
import com.fenvenex.shadow.utils.Prefs;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationHelper {

    /**
     * Codes come from the data keys pgc, ppc, pcc and pdc, and names from pg, pp, pc and pd. Each
     * field is replaced only when its key is present, so a partial reply keeps the older cached
     * value.
     */
    public String country;
    public String province;
    public String city;
    public String positionCode;
    public String countryName;
    public String provinceName;
    public String cityName;
    public String positionName;
    /**
     * Filled from the history reply's data keys hispidc, hispid, hiscid and hiscidc, and only when
     * that reply's code is "1".
     */
    public String hispidCode;
    public String hispId;
    public String hisCid;
    public String hisCidCode;

    /**
     * Holds the whole data object of the last successful location reply as JSON text, and is saved
     * before the individual fields are picked out of it.
     */
    public String clientStation;

    /**
     * At most one request of each kind should run at a time. Each flag is set before the request
     * is enqueued and cleared in its response callbacks, or at once when there is no http URL to ask.
     */
    boolean locationRequesting;
    boolean historyRequesting;

    /**
     * One hour, 3,600,000 ms. Both refreshes skip when their stored success time is newer than
     * this; with no stored time the default 0 makes the difference huge, so the first call always
     * asks.
     */
    private final long cacheIntervalMs = 60 * 60 * 1000L;

    /**
     * Each resume calls both refreshes, which throttle themselves, so frequent resumes cost only a
     * Prefs read each.
     */
    public ActivityCallback lifecycleCallback = new ActivityCallback() {
        @Override
        public void onActivityResume(Activity activity) {
            refreshLocation();
            refreshHistoryLocation();
            AppResumeHandler.onAppResume();

            // Thirty minutes is 1,800,000 ms. lastPausedAt starts at 0, so the first resume always
            // re-reads the base station JSON; later it is re-read only after a pause longer than
            // that. The returned JSON is not used here.
            if (System.currentTimeMillis() - lastPausedAt > 1000 * 60 * 30) {
                CellUtils.getBaseStationJson(activity.getApplicationContext());
            }
        }

        @Override
        public void onActivityPause(Activity activity) {
            lastPausedAt = System.currentTimeMillis();
        }
    };
    /**
     * Set on every pause and read on the next resume; it stays 0 until the first pause.
     */
    long lastPausedAt;

    /**
     * Every value defaults to null when nothing is cached. SdkContext.get() must already return a
     * context when getInstance is first called, because the holder builds the instance at that
     * moment.
     */
    private LocationHelper() {
        country = Prefs.getString(SdkContext.get().getContext(), "xm_location_country", null);
        province = Prefs.getString(SdkContext.get().getContext(), "xm_location_province", null);
        city = Prefs.getString(SdkContext.get().getContext(), "xm_location_city", null);
        positionCode = Prefs.getString(SdkContext.get().getContext(), "xm_location_position", null);
        countryName = Prefs.getString(SdkContext.get().getContext(), "xm_location_country_name", null);
        provinceName = Prefs.getString(SdkContext.get().getContext(), "xm_location_province_name", null);
        cityName = Prefs.getString(SdkContext.get().getContext(), "xm_location_city_name", null);
        positionName = Prefs.getString(SdkContext.get().getContext(), "xm_location_position_name", null);

        hispidCode = Prefs.getString(SdkContext.get().getContext(), "xm_hispidc", null);
        hispId = Prefs.getString(SdkContext.get().getContext(), "xm_hispid", null);
        hisCid = Prefs.getString(SdkContext.get().getContext(), "xm_hiscid", null);
        hisCidCode = Prefs.getString(SdkContext.get().getContext(), "xm_hiscidc", null);

        clientStation = Prefs.getString(SdkContext.get().getContext(), "xm_location_client_station", null);
    }

    public static final class LocationHelperHolder {
        /**
         * Created once, when LocationHelperHolder is first initialized by a call to getInstance.
         */
        private static LocationHelper instance = new LocationHelper();

        public static LocationHelper getInstance() {
            return instance;
        }
    }

    /**
     * Asks the geo location URL for fresh codes unless a request is running or the cached values
     * are less than an hour old. Each call, including the cached case, may also deliver the
     * pending init notification.
     */
    public void refreshLocation() {
        if (locationRequesting) {
            return;
        }

        // Written only after a "200" reply that carries a data object, so failed or empty replies
        // leave the cache stale and the next resume asks again.
        long lastRefreshTime = Prefs.getLong(SdkContext.get().getContext(), "xm_location_time", 0L);

        // Example: a stored time 20 minutes ago gives 1,200,000 < 3,600,000, so no request is
        // made, but init is still notified here.
        if (System.currentTimeMillis() - lastRefreshTime < cacheIntervalMs) {
            if (!initNotified && SdkState.initialized) {
                initNotified = true;
                SdkInitializer.getInstance().onSdkInitialized();
            }
            return;
        }

        // Set before the URL check, so every return below must clear it again or all later
        // refreshes would stop at the first check.
        locationRequesting = true;

        String url = LinkUrlConfig.getInstance().getGeoLocationUrl();
       // With no http URL there is nothing to wait for, so the flag is cleared and init is
       // notified at once instead of from a callback.
       if(!SdkContext.get().isHttpUrl(url)){
           locationRequesting = false;
           if (!initNotified && SdkState.initialized) {
               initNotified = true;
               SdkInitializer.getInstance().onSdkInitialized();
           }
           return;
       }

        Map<String, String> params = CommonParams.getAppCommonParamMap();
        LocationInfo loc = LocationUtils.getLocation(SdkContext.get().getContext());
        // Without a known location, both coordinates are sent as 0.
        float lat = loc == null ? 0 : loc.latitude;
        float lng = loc == null ? 0 : loc.longitude;
        params.put("lat", FormatUtils.formatFloat(lat));
        params.put("lng", FormatUtils.formatFloat(lng));
        // readBaseStation always returns an object, so the four cell values come from its fields,
        // which are empty strings when the first station lacks a key.
        CellStation cell = readBaseStation();
        params.put("cid", cell != null ? cell.cid : "null");
        params.put("lac", cell != null ? cell.lac : "null");
        params.put("mcc", cell != null ? cell.mcc : "null");
        params.put("mnc", cell != null ? cell.mnc : "null");

        // Encryption runs after every parameter is added, so the coordinates and cell values are
        // covered; the interceptor may return a different map.
        ParamInterceptor interceptor = SdkContext.get().getParamInterceptor();
        if (interceptor != null) {
            params = interceptor.encrypt(params);
        }

        PostRequest request = new PostRequest(Request.POST, url, params, new NetResponse.ResponseListener<String>() {
            @Override
            public void onResponse(NetResponse<String> response) {
                try {
                    String json = response.body;
                    // The reply body is decrypted with the same interceptor that encrypted the
                    // request, before any JSON parsing.
                    ParamInterceptor interceptor = SdkContext.get().getParamInterceptor();
                    if (interceptor != null) {
                        json = interceptor.decrypt(json);
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.optString("code");
                    // The code is compared as a string, and optString gives "" when it is missing,
                    // so a reply without a code takes the fallback branch.
                    if ("200".equals(code)) {
                        locationRequesting = false;
                        JSONObject jobj = jsonObject.optJSONObject("data");

                        // When data is absent, nothing is stored and no timestamp is written.
                        if (jobj != null) {
                            clientStation = jobj.toString();
                            Prefs.putString(SdkContext.get().getContext(), "xm_location_client_station", clientStation);

                            if (jobj.has("pgc")) {
                                country = jobj.optString("pgc");
                                Prefs.putString(SdkContext.get().getContext(), "xm_location_country", country);
                            }
                            if (jobj.has("ppc")) {
                                province = jobj.optString("ppc");
                                Prefs.putString(SdkContext.get().getContext(), "xm_location_province", province);
                            }
                            if (jobj.has("pcc")) {
                                city = jobj.optString("pcc");
                                Prefs.putString(SdkContext.get().getContext(), "xm_location_city", city);
                            }
                            if (jobj.has("pdc")) {
                                positionCode = jobj.optString("pdc");
                                Prefs.putString(SdkContext.get().getContext(), "xm_location_position", positionCode);
                            }

                            if (jobj.has("pg")) {
                                countryName = jobj.optString("pg");
                                Prefs.putString(SdkContext.get().getContext(), "xm_location_country_name", countryName);
                            }
                            if (jobj.has("pp")) {
                                provinceName = jobj.optString("pp");
                                Prefs.putString(SdkContext.get().getContext(), "xm_location_province_name", provinceName);
                            }
                            if (jobj.has("pc")) {
                                cityName = jobj.optString("pc");
                                Prefs.putString(SdkContext.get().getContext(), "xm_location_city_name", cityName);
                            }
                            if (jobj.has("pd")) {
                                positionName = jobj.optString("pd");
                                Prefs.putString(SdkContext.get().getContext(), "xm_location_position_name", positionName);
                            }

                            // Stamped only after the fields are saved, which starts the one-hour
                            // window from this success.
                            Prefs.putLong(SdkContext.get().getContext(), "xm_location_time", System.currentTimeMillis());
                        }
                    } else {
                        // The flag must be cleared before the fallback, because requestLocationOld
                        // returns at once while it is set.
                        locationRequesting = false;
                        requestLocationOld();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    locationRequesting = false;
                    requestLocationOld();
                }

                // Runs after success, fallback or exception alike, so the init notification never
                // depends on the server's answer.
                if (!initNotified && SdkState.initialized) {
                    initNotified = true;
                    SdkInitializer.getInstance().onSdkInitialized();
                }
            }

            @Override
            public void onErrorResponse(NetResponse<String> response) {
                if (SdkContext.get().isDebug()) {
                    // The error message is logged only in debug builds.
                    Log.d("XMLocationHelper", "new onErrorResponse() err" + response.error.getMessage());
                }
                // Same order as in onResponse: the flag is cleared first so the fallback is not
                // blocked by it.
                locationRequesting = false;
                requestLocationOld();

                if (!initNotified && SdkState.initialized) {
                    initNotified = true;
                    SdkInitializer.getInstance().onSdkInitialized();
                }
            }
        });
        NetworkQueue.obtain(SdkContext.get().getContext(), null).enqueue(request);
    }

    /**
     * Shared by every init-notification site in this helper and in InitNotifyTask.
     */
    boolean initNotified = false;

    /**
     * Falls back to the older endpoint. It prefers the configured locationInfoUrl, otherwise the
     * URL from sdkConfig settings. Does nothing while locationRequesting is set. OldLocationRequest
     * builds the parameters and OldLocationResponseListener handles the reply.
     */
    private void requestLocationOld() {
        if (locationRequesting) {
            return;
        }

        // Set so that a second fallback triggered while this one is queued returns early.
        locationRequesting = true;
        LinkUrlConfig config = LinkUrlConfig.getInstance();
        final String url;
        // Example: if locationInfoUrl is empty or not http, the URL from config.store.urlProvider
        // is tried instead.
        if (SdkContext.get().isHttpUrl(config.locationInfoUrl)) {
            url = config.locationInfoUrl;
        } else {
            url = config.store.urlProvider.locationInfoUrl();
        }
        // Checked again because the provider's URL may not be http either; then the flag is
        // cleared and nothing is sent.
        if(!SdkContext.get().isHttpUrl(url)){
            locationRequesting = false;
            return;
        }
        OldLocationRequest request = new OldLocationRequest(this, Request.POST, url, new OldLocationResponseListener(this));
        NetworkQueue.obtain(SdkContext.get().getContext(), null).enqueue(request);
    }

    /**
     * Parses the base station JSON as an array and copies cid, lac, mcc and mnc from its first
     * element only. Empty text, an empty array or a parse error leave a fresh CellStation
     * untouched, and the JSONException is dropped.
     */
    private CellStation readBaseStation() {
        CellStation cellStation = new CellStation();

        String json = CellUtils.getBaseStationJson(SdkContext.get().getContext());

        if (SdkContext.get().isDebug()) {
            Log.d("XMLocationHelper", "basestation:" + json);
        }

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jArray = new JSONArray(json);
                if (jArray.length() >= 1) {
                    // Example: with two stations in the array, only index 0 is read; keys missing
                    // from it become "" through optString.
                    JSONObject jbs = jArray.getJSONObject(0);
                    cellStation.cid = jbs.optString("cid");
                    cellStation.lac = jbs.optString("lac");
                    cellStation.mcc = jbs.optString("mcc");
                    cellStation.mnc = jbs.optString("mnc");
                }
            } catch (JSONException e) {   }
        }

        return cellStation;
    }

    /**
     * Asks the history URL for the four history codes at most once an hour, using its own flag and
     * timestamp. Unlike refreshLocation, it does not notify init and has no fallback endpoint.
     */
    public void refreshHistoryLocation() {
        if (historyRequesting) {
            return;
        }

        // Separate from xm_location_time, so the two refreshes throttle independently.
        long lastRefreshTime = Prefs.getLong(SdkContext.get().getContext(), "xm_history_location_time", 0L);

        if (System.currentTimeMillis() - lastRefreshTime < cacheIntervalMs) {
            return;
        }

        historyRequesting = true;

        String url = LinkUrlConfig.getInstance().getHistoryLocationUrl();
        // Without an http URL the flag is cleared so later resumes can try again.
        if(!SdkContext.get().isHttpUrl(url)){
            historyRequesting = false;
            return;
        }
        ParamsRequest request = new ParamsRequest(Request.POST, url, new NetResponse.ResponseListener<String>() {
            @Override
            public void onResponse(NetResponse<String> response) {
                try {
                    String json = response.body;
                    ParamInterceptor interceptor = SdkContext.get().getParamInterceptor();
                    if (interceptor != null) {
                        json = interceptor.decrypt(json);
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.optString("code");
                    // This endpoint reports success as "1", not "200" as in the location reply;
                    // any other code stores nothing and leaves the timestamp unchanged.
                    if ("1".equals(code)) {
                        JSONObject jobj = jsonObject.optJSONObject("data");

                        if (jobj != null) {
                            if (jobj.has("hispidc")) {
                                hispidCode = jobj.optString("hispidc");
                                Prefs.putString(SdkContext.get().getContext(), "xm_hispidc", hispidCode);
                            }
                            if (jobj.has("hispid")) {
                                hispId = jobj.optString("hispid");
                                Prefs.putString(SdkContext.get().getContext(), "xm_hispid", hispId);
                            }
                            if (jobj.has("hiscid")) {
                                hisCid = jobj.optString("hiscid");
                                Prefs.putString(SdkContext.get().getContext(), "xm_hiscid", hisCid);
                            }
                            if (jobj.has("hiscidc")) {
                                hisCidCode = jobj.optString("hiscidc");
                                Prefs.putString(SdkContext.get().getContext(), "xm_hiscidc", hisCidCode);
                            }

                            // Stamped only when a data object was present, as in refreshLocation.
                            Prefs.putLong(SdkContext.get().getContext(), "xm_history_location_time", System.currentTimeMillis());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Placed after the try and catch, so the flag is cleared on success, on a failure
                // code and on an exception alike.
                historyRequesting = false;
            }

            @Override
            public void onErrorResponse(NetResponse<String> response) {
                // A network error only clears the flag; the cached history values and timestamp
                // stay as they were.
                historyRequesting = false;
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = CommonParams.getAppCommonParamMap();

                ParamInterceptor interceptor = SdkContext.get().getParamInterceptor();
                if (interceptor != null) {
                    params = interceptor.encrypt(params);
                }

                return params;
            }
        };
        NetworkQueue.obtain(SdkContext.get().getContext(), null).enqueue(request);
    }
}
