// Stand-in for the common SDK's host-link module (its server is not rebuilt): counts the fetches
// and keeps the time of the last one.
package com.xm.xmcommon.business.manager;

public class AppHostLinkManager {
    private static final AppHostLinkManager INSTANCE = new AppHostLinkManager();
    private int mFetchCount;
    private long mLastFetchTime;

    public static AppHostLinkManager getInstance() {
        return INSTANCE;
    }

    public void fetchHostLink() {
        mFetchCount++;
        mLastFetchTime = System.currentTimeMillis();
    }

    public int getFetchCount() {
        return mFetchCount;
    }
}
