/*
 * Singleton holding the attribution values qid and platform loaded from Prefs, and sending one
 * request to refresh them when the static enabled switch is on. VtaParamsRequest,
 * VtaResponseListener and VtaRetryPolicy each receive this instance to build, handle and retry
 * that call.
 */
package com.fenvenex.shadow.link;

import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.utils.Prefs;
import com.mooc.network.core.NetworkQueue;
import com.mooc.network.core.Request;

public final class VtaInfo {
    /**
     * False by default, so request() sends nothing until another class sets it.
     */
    public static boolean enabled;

    public String qid;
    public String platform;

    public static VtaInfo getInstance() {
        return VtaInfoHolder.instance;
    }

    private VtaInfo() {
        // Without an SdkContext, both fields stay null, and because the holder builds the instance
        // only once, they are not reloaded later.
        if (SdkContext.get() == null) {
            return;
        }

        qid = Prefs.getString(SdkContext.get().getContext(), "xm_vta_qid", null);
        platform = Prefs.getString(SdkContext.get().getContext(), "xm_vta_plat", null);
    }

    /**
     * Asks the attribution URL from url.json ("source") for qid and platform, when enabled and
     * that URL is known.
     */
    public final void request() {
        String url = LinkUrlConfig.getInstance().vtaInfoUrl;
        if (!enabled || !SdkContext.get().isHttpUrl(url)) {
            return;
        }
        VtaParamsRequest request = new VtaParamsRequest(this, Request.POST, url, new VtaResponseListener(this));
        request.setRetryPolicy(new VtaRetryPolicy(this));
        NetworkQueue.obtain(SdkContext.get().getContext(), null).enqueue(request);
    }

    static final class VtaInfoHolder {
        private static VtaInfo instance = new VtaInfo();
    }
}
