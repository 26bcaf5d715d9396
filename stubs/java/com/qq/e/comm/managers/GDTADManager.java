// Stand-in for the GDT (Tencent ad network) SDK manager: keeps the context and app id it is initialised with.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private Context context;
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        return context != null;
    }

    public boolean isInitialized() {
        return context != null && appId != null;
    }
}
