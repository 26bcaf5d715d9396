// Stand-in for the content SDK's (DPSdk) draw widget: its fragment lists the "draw" items of the content stand-in.
package com.bytedance.sdk.dp.proguard.draw;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.proguard.widget.FeedListFragment;

public class DrawWidget implements IDPWidget {
    public DPWidgetDrawParams params;
    private Fragment fragment;

    @Override
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = FeedListFragment.create("draw");
        }
        return fragment;
    }
}
