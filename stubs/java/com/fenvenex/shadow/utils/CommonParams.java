// Stand-in for the shadow SDK's common request params (utils): app ids from SdkContext's app
// info plus device and OS values, as a new mutable map each call.
package com.fenvenex.shadow.utils;

import android.os.Build;

import com.fenvenex.shadow.base.AppInfo;
import com.fenvenex.shadow.base.SdkContext;

import java.util.HashMap;
import java.util.Map;

public final class CommonParams {

    public static Map<String, String> getAppCommonParamMap() {
        SdkContext sdk = SdkContext.get();
        AppInfo app = sdk.getAppInfo();
        Map<String, String> map = new HashMap<>();
        map.put("apptypeid", sdk.encode(app.appTypeId()));
        map.put("qid", sdk.encode(app.appQid()));
        map.put("os", "Android");
        map.put("osversion", sdk.encode(Build.VERSION.RELEASE));
        map.put("device", sdk.encode(Build.MODEL));
        map.put("devicebrand", sdk.encode(Build.BRAND));
        String pkg = sdk.getContext() == null ? null : sdk.getContext().getPackageName();
        map.put("pkgname", sdk.encode(pkg));
        return map;
    }
}
