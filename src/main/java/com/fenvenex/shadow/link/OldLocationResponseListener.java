/*
 * Handles the older location endpoint's reply. The body is decoded by the SDK interceptor when one
 * is set and parsed as JSON. Each key present in the data object is then copied into a
 * LocationHelper field and persisted with Prefs. The helper's locationRequesting flag is the state
 * shared with the caller, and it is reset on both the response and the error path.
 */
package com.fenvenex.shadow.link;

import android.util.Log;

import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.base.ParamInterceptor;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.utils.Prefs;

import org.json.JSONObject;

/**
 * Reply handler for the older endpoint, where success is code "1". Its long key names (country,
 * cityName, ...) fill the same fields and Prefs keys as the new endpoint, so readers see one set
 * of values whichever endpoint answered. Missing keys keep the cached values.
 */
final class OldLocationResponseListener implements NetResponse.ResponseListener<String> {
    final LocationHelper helper;

    /**
     * The helper receives the parsed values and also owns the in-progress flag.
     */
    OldLocationResponseListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onResponse(NetResponse<String> response) {
        try {
            // Decoding must come before parsing. An exception from either step lands in the catch
            // below, which still leaves the flag reset.
            String json = response.body;
            ParamInterceptor interceptor = SdkContext.get().getParamInterceptor();
            if (interceptor != null) {
                json = interceptor.decrypt(json);
            }
            JSONObject jsonObject = new JSONObject(json);
            // optString yields an empty string when code is absent, so a missing code counts as
            // failure and nothing is stored.
            String code = jsonObject.optString("code");
            if ("1".equals(code)) {
                // optJSONObject gives null when data is missing or not an object; then no field,
                // Prefs key or timestamp is written.
                JSONObject jobj = jsonObject.optJSONObject("data");

                if (jobj != null) {
                    // Each value goes to the helper field first and then to Prefs, so memory and
                    // storage hold the same text. The position key lands in positionCode.
                    if (jobj.has("country")) {
                        helper.country = jobj.optString("country");
                        Prefs.putString(SdkContext.get().getContext(), "xm_location_country", helper.country);
                    }
                    if (jobj.has("province")) {
                        helper.province = jobj.optString("province");
                        Prefs.putString(SdkContext.get().getContext(), "xm_location_province", helper.province);
                    }
                    if (jobj.has("city")) {
                        helper.city = jobj.optString("city");
                        Prefs.putString(SdkContext.get().getContext(), "xm_location_city", helper.city);
                    }
                    if (jobj.has("position")) {
                        helper.positionCode = jobj.optString("position");
                        Prefs.putString(SdkContext.get().getContext(), "xm_location_position", helper.positionCode);
                    }

                    // The name keys are checked apart from the code keys above, so a reply may
                    // update codes without names or the reverse.
                    if (jobj.has("countryName")) {
                        helper.countryName = jobj.optString("countryName");
                        Prefs.putString(SdkContext.get().getContext(), "xm_location_country_name", helper.countryName);
                    }
                    if (jobj.has("provinceName")) {
                        helper.provinceName = jobj.optString("provinceName");
                        Prefs.putString(SdkContext.get().getContext(), "xm_location_province_name", helper.provinceName);
                    }
                    if (jobj.has("cityName")) {
                        helper.cityName = jobj.optString("cityName");
                        Prefs.putString(SdkContext.get().getContext(), "xm_location_city_name", helper.cityName);
                    }
                    if (jobj.has("positionName")) {
                        helper.positionName = jobj.optString("positionName");
                        Prefs.putString(SdkContext.get().getContext(), "xm_location_position_name", helper.positionName);
                    }


                    // Refreshes the shared timestamp only when data arrived. This also holds off
                    // the new endpoint for an hour.
                    Prefs.putLong(SdkContext.get().getContext(), "xm_location_time", System.currentTimeMillis());
                }
            }

        } catch (Exception e) {
            // Malformed bodies are only logged. Fields already written before the failure stay
            // written.
            e.printStackTrace();
        }

            // Cleared on every outcome, including parse failures, so later refreshes can run.
            helper.locationRequesting = false;
        }

    @Override
    public final void onErrorResponse(NetResponse<String> response) {
       // The error detail is built and logged only in debug mode.
       if (SdkContext.get().isDebug()) {
            Log.d("XMLocationHelper", "old-onErrorResponse() err" + response.error.getMessage());
        }
        // A transport failure leaves the helper's fields and the Prefs values untouched; only the
        // in-progress flag resets.
        helper.locationRequesting = false;
    }
}
