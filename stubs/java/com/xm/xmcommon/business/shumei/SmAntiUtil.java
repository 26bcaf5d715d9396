// Stand-in for the ShuMei anti-fraud SDK (not shipped, its device-id server is not rebuilt): init
// gives this install a device id, made once and kept in the app's prefs; null before init.
package com.xm.xmcommon.business.shumei;

import android.content.Context;
import android.content.SharedPreferences;

import com.xm.xmcommon.interfaces.config.ShuMeiParamConfig;

import java.util.UUID;

public class SmAntiUtil {
    private static volatile String sDeviceId;

    public static void init(Context context, ShuMeiParamConfig config, String appQid) {
        SharedPreferences sp = context.getSharedPreferences("xm_shumei", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        sDeviceId = id;
    }

    public static String getDeviceId() {
        return sDeviceId;
    }
}
