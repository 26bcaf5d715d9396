// Stand-in for the content SDK's (DPSdk) single card presenter: the state of one single-card request.
package com.bytedance.sdk.dp.proguard.videosinglecard;

import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;

public class VideoSingleCardPresenter {
    public DPWidgetVideoSingleCardParams params;
    public boolean loading;
}
