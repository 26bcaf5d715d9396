// Stand-in for the content SDK's (DPSdk) news widget: its fragment lists the "news" items of the content stand-in.
package com.bytedance.sdk.dp.proguard.news;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.proguard.widget.FeedListFragment;

public class NewsTabsWidget implements IDPWidget {
    public DPWidgetNewsParams params;
    private Fragment fragment;

    @Override
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = FeedListFragment.create("news");
        }
        return fragment;
    }
}
