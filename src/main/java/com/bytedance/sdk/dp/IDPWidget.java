package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

/**
 * Desc: 小部件，宿主把它的 Fragment 放进自己的页面
 */
public interface IDPWidget {

    Fragment getFragment();
}
