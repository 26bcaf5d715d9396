// Stand-in for the content SDK's (DPSdk) video card presenter: the state of one card request and the
// cards loaded so far.
package com.bytedance.sdk.dp.proguard.videocard;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.proguard.ad.AdKey;
import com.bytedance.sdk.dp.proguard.event.EventCenter;
import com.bytedance.sdk.dp.proguard.model.Feed;
import com.bytedance.sdk.dp.proguard.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class VideoCardPresenter {
    public DPWidgetVideoCardParams params;
    public String adCodeId;
    public AdKey adKey;
    public IDPWidgetFactory.Callback callback;
    public boolean loading;
    public final List<Feed> cards = new ArrayList<>();
    public final EventCenter.Listener eventListener = event -> Logger.log("VideoCardPresenter", "event: " + event);
}
