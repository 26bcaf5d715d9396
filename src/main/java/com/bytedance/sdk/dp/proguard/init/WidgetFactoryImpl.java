package com.bytedance.sdk.dp.proguard.init;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.proguard.ad.AdKey;
import com.bytedance.sdk.dp.proguard.ad.AdManager;
import com.bytedance.sdk.dp.proguard.api.FeedApi;
import com.bytedance.sdk.dp.proguard.draw.DrawWidget;
import com.bytedance.sdk.dp.proguard.event.EventCenter;
import com.bytedance.sdk.dp.proguard.grid.GridWidget;
import com.bytedance.sdk.dp.proguard.net.NetClient;
import com.bytedance.sdk.dp.proguard.news.NewsTabsWidget;
import com.bytedance.sdk.dp.proguard.utils.DisplayUtils;
import com.bytedance.sdk.dp.proguard.utils.Logger;
import com.bytedance.sdk.dp.proguard.videocard.VideoCardHeight;
import com.bytedance.sdk.dp.proguard.videocard.VideoCardPreloader;
import com.bytedance.sdk.dp.proguard.videocard.VideoCardPresenter;
import com.bytedance.sdk.dp.proguard.videocard.VideoCardLoadCallback;
import com.bytedance.sdk.dp.proguard.videocard.VideoCardWidth;
import com.bytedance.sdk.dp.proguard.videosinglecard.VideoSingleCardLoader;
import com.bytedance.sdk.dp.proguard.videosinglecard.VideoSingleCardPresenter;
import com.bytedance.sdk.dp.proguard.videosinglecard.VideoSingleCardLoadCallback;

/**
 * Desc: 创建小部件的实例
 */
public final class WidgetFactoryImpl implements IDPWidgetFactory {

    private static final String TAG = "DPWidgetFactory";

    /**
     * 唯一实例
     */
    public static volatile WidgetFactoryImpl instance = new WidgetFactoryImpl();

    /**
     * 禁止外部构造实例
     */
    private WidgetFactoryImpl() {
    }

    @Override
    public IDPWidget createDraw(@Nullable DPWidgetDrawParams params) {
        Logger.log(TAG, "create draw params: " + params);
        DrawWidget widget = new DrawWidget();
        // A null params is replaced with DPWidgetDrawParams.obtain(), so the widget never holds
        // null params.
        widget.params = params == null ? DPWidgetDrawParams.obtain() : params;
        return widget;
    }

    @Override
    public IDPWidget createGrid(@Nullable DPWidgetGridParams params) {
        Logger.log(TAG, "create grid params: " + params);
        GridWidget widget = new GridWidget();
        // Same rule as createDraw: null params become a default from obtain().
        widget.params = params == null ? DPWidgetGridParams.obtain() : params;
        return widget;
    }

    @Override
    public IDPWidget createNewsTabs(@Nullable DPWidgetNewsParams params) {
        Logger.log(TAG, "create news tabs params: " + params);
        NewsTabsWidget widget = new NewsTabsWidget();
        // Same rule as createDraw: null params become a default from obtain().
        widget.params = params == null ? DPWidgetNewsParams.obtain() : params;
        return widget;
    }

    /**
     * Preloads the card ad, then requests card data. Unlike the create methods, null params stay
     * null here, and every use below checks for that. With a null callback the ad is still
     * preloaded but no card data is requested.
     */
    @Override
    public void loadVideoCard(@Nullable DPWidgetVideoCardParams params, @Nullable Callback callback) {
        Logger.log(TAG, "load video card params: " + params);

        // 预加载卡片广告
        VideoCardPreloader preloader = new VideoCardPreloader();
        preloader.params = params;
        String codeId = preloader.params == null ? "" : preloader.params.mVideoCardAdCodeId;
        // With null params the key uses an empty code id and 0 in place of the params hash, so all
        // such calls share that part of the key.
        AdKey preloadKey = new AdKey(codeId, VideoCardWidth.get(), DisplayUtils.convert(VideoCardHeight.get()),
                "open_sv_daoliu_card", preloader.params == null ? 0 : preloader.params.hashCode());
        // With null params no ad listener is attached for this key.
        AdManager.getInstance().register(2, preloadKey, preloader.params == null ? null : preloader.params.mAdListener);
        AdManager.getInstance().load(preloadKey, 0);

        // 请求卡片数据
        VideoCardPresenter presenter = new VideoCardPresenter();
        presenter.params = preloader.params;
        presenter.adCodeId = presenter.params == null ? "" : presenter.params.mVideoCardAdCodeId;
        // Built from the same values as preloadKey, so the presenter refers to the ad that was
        // just preloaded.
        presenter.adKey = new AdKey(presenter.adCodeId, VideoCardWidth.get(), DisplayUtils.convert(VideoCardHeight.get()),
                "open_sv_daoliu_card", presenter.params == null ? 0 : presenter.params.hashCode());
        if (callback == null) {
            Logger.log("VideoCardPresenter", "IDPWidgetFactory.Callback is null");
        } else {
            // The presenter listens for events only when a callback is present.
            EventCenter.getInstance().register(presenter.eventListener);
            presenter.callback = callback;
            // loading is set before the request starts, so another load on this presenter is
            // skipped while one is in flight.
            if (!presenter.loading) {
                presenter.loading = true;
                if (presenter.params != null && presenter.params.mListener != null) {
                    // onDPRequestStart is reported only when both params and its listener are set,
                    // and it receives null.
                    presenter.params.mListener.onDPRequestStart(null);
                }
                // The return value is discarded; the call is kept only for any side effect of
                // obtaining the shared client before FeedApi.load.
                NetClient.getInstance();
                FeedApi.load(new VideoCardLoadCallback(presenter, callback, true), "open_sv_daoliu_card", "");
            }
        }
    }

    /**
     * Same request flow as loadVideoCard, but without the ad preload or event registration. The
     * last load argument is "video_single_card" instead of an empty string.
     */
    @Override
    public void loadVideoSingleCard(@Nullable DPWidgetVideoSingleCardParams params, @Nullable Callback callback){
        Logger.log(TAG, "load video single card params: " + params);
        new VideoSingleCardLoader();
        VideoSingleCardPresenter presenter = new VideoSingleCardPresenter();
        presenter.params = params;
        if (callback == null) {
            Logger.log("VideoSingleCardPresenter", "VideoSingleCardPresenter IDPWidgetFactory.Callback is null");
        } else if (!presenter.loading) {
            presenter.loading = true;
            if (presenter.params != null && presenter.params.mListener != null) {
                presenter.params.mListener.onDPRequestStart(null);
            }
            NetClient.getInstance();
            FeedApi.load(new VideoSingleCardLoadCallback(presenter, callback), "open_sv_daoliu_card", "video_single_card");
        }
    }
}
