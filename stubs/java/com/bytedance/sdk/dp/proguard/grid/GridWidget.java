// Stand-in for the content SDK's (DPSdk) grid widget: its fragment lists the "grid" items of the content stand-in.
package com.bytedance.sdk.dp.proguard.grid;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.proguard.widget.FeedListFragment;

public class GridWidget implements IDPWidget {
    public DPWidgetGridParams params;
    private Fragment fragment;

    @Override
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = FeedListFragment.create("grid");
        }
        return fragment;
    }
}
