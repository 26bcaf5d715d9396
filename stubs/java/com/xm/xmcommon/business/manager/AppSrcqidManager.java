// Stand-in for the common SDK's attribution module: the attribution server is not rebuilt, so no
// srcqid ever arrives and callbacks are told so.
package com.xm.xmcommon.business.manager;

import com.xm.xmcommon.interfaces.IAttributionInfoCallback;

public class AppSrcqidManager {
    private static final AppSrcqidManager INSTANCE = new AppSrcqidManager();
    private String mSrcqid;

    public static AppSrcqidManager getInstance() {
        return INSTANCE;
    }

    public void fetchDataFromServer(IAttributionInfoCallback callback) {
        fetchAttributionInfo(callback);
    }

    public void fetchAttributionInfo(IAttributionInfoCallback callback) {
        if (callback == null) {
            return;
        }
        if (mSrcqid != null) {
            callback.onSuccess(mSrcqid);
        } else {
            callback.onFailed("no attribution service");
        }
    }
}
