/*
 * Applies the reply of the qid and platform lookup. The body is decoded through the SDK
 * interceptor when one is set and then parsed. On success, the source qid and platform are written
 * both into the shared VtaInfo object and into Prefs under xm_vta_qid and xm_vta_plat.
 */
package com.fenvenex.shadow.link;

import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.base.ParamInterceptor;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.utils.Prefs;

import org.json.JSONObject;

/**
 * Success here is code "0". Values are taken only from a non-empty data object that has both
 * srcqid and srcplat. An empty value in either is stored as the literal "null", so neither field
 * is empty after a success. Other codes and exceptions keep the previous values.
 */
public final class VtaResponseListener implements NetResponse.ResponseListener<String> {
    final VtaInfo vtaInfo;

    public VtaResponseListener(VtaInfo vtaInfo) {
        this.vtaInfo = vtaInfo;
    }

    @Override
    public final void onResponse(NetResponse<String> response) {
        try {
            String json = response.body;
            ParamInterceptor interceptor = SdkContext.get().getParamInterceptor();
            if (interceptor != null) {
                json = interceptor.decrypt(json);
            }

            // A body that is not JSON throws here and ends in the catch, with nothing written.
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.optString("code");
            if ("0".equals(code)) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                // The "{}" text check catches a present but empty object. has() then requires both
                // keys, even if their values are empty.
                if (jsonData != null && !"{}".equals(jsonData.toString())
                        && jsonData.has("srcqid") && jsonData.has("srcplat")) {

                    String tQid = jsonData.optString("srcqid");
                    String tPlat = jsonData.optString("srcplat");

                    // Example: data {"srcqid":"","srcplat":"x"} stores qid "null" and platform
                    // "x".
                    if (SdkContext.get().isEmpty(tQid)) {
                        tQid = "null";
                    }
                    if (SdkContext.get().isEmpty(tPlat)) {
                        tPlat = "null";
                    }

                    // Both fields are set together after the fallback, so VtaInfo does not end up
                    // with one new value beside one old.
                    vtaInfo.qid = tQid;
                    vtaInfo.platform = tPlat;

                    Prefs.putString(SdkContext.get().getContext(), "xm_vta_qid", tQid);
                    Prefs.putString(SdkContext.get().getContext(), "xm_vta_plat", tPlat);
                }
            }
        } catch (Exception e) {
            // Exceptions are only logged. The VtaInfo fields are written only after every JSON
            // read has succeeded.
            e.printStackTrace();
        }
    }

    /**
     * Failures are ignored; the cached qid and platform stay.
     */
    @Override
    public final void onErrorResponse(NetResponse<String> response) {
    }
}
