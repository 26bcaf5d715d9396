/*
 * Shared base for the tail ad dialogs. showDialog inflates a subclass-chosen layout into an
 * XMContainer, binds the common ad fields and records touch points. It then lets bindContent add
 * style-specific content and shows everything in a bottom-aligned, full-size TailDialogWindow.
 * That window calls onDialogShown and onDialogDismissed, which start and stop exposure tracking on
 * the download view. Every click goes to onClick: the close view dismisses and reports a close,
 * and any other registered view reports an ad click with the last touch. showDialog must run
 * before setOperationText or updateFakeCloseButton, because both use views it creates.
 */
package com.fenvenex.xm.view.tail;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.widget.XMContainer;
import com.fenvenex.xm.AdExtra;
import com.fenvenex.xm.TouchInfo;
import com.fenvenex.xm.callback.AdActionListener;
import com.fenvenex.xm.core.AdInfo;
import com.fenvenex.xm.core.ImageLoader;
import com.fenvenex.xm.util.ExposureTracker;
import com.fenvenex.xm.util.ViewUtils;
import com.fenvenex.xm.view.RatingView;
import com.fenvenex.xm.view.dialog.AdDialogView;
import com.fenvenex.xm.view.dialog.TailDialogHost;

public abstract class TailDialogBase implements View.OnClickListener, TailDialogHost, AdDialogView {
    protected Activity mActivity;

    /**
     * 贴片弹窗
     */
    private TailDialogWindow dialog;

    /**
     * A single instance is reused for every touch and passed to onAdClick, so it holds the latest
     * down and up points.
     */
    private TouchInfo touchInfo = new TouchInfo();//点击的信息
    protected AdInfo adInfo;
    private AdActionListener actionListener;

    /**
     * Inflated by showDialog and null until then; subclasses read it inside bindContent.
     */
    protected XMContainer container;
    /**
     * Created on the first show only; later shows find it set and do not start it again.
     */
    private ExposureTracker exposureTracker;
    private final boolean fullScreen;

    /**
     * Shared views found in showDialog before bindContent, which subclasses wire or resize.
     */
    protected LinearLayout bgLayout;
    protected View downloadView;

    protected ImageView endImage;
    private ImageView iconView;
    private TextView peopleNumView;
    private TextView operationView;
    private TextView descView;
    private RatingView ratingView;

    public TailDialogBase(Activity activity, AdInfo adInfo, AdActionListener actionListener) {
        this(activity, adInfo, false, actionListener);
    }

    public TailDialogBase(Activity activity, AdInfo adInfo, boolean fullScreen, AdActionListener actionListener) {
        this.mActivity = activity;
        this.adInfo = adInfo;
        this.fullScreen = fullScreen;
        this.actionListener = actionListener;
    }

    @Override
    public final void showDialog() {
        // Inflated without a parent; the layout root must be an XMContainer, or the cast throws.
        container = (XMContainer) LayoutInflater.from(mActivity).inflate(getLayoutResId(), null);
        descView = container.findViewById(R.id.xm_tv_desc);
        peopleNumView = container.findViewById(R.id.xm_tv_people_num);
        ratingView = container.findViewById(R.id.xm_rs_starts);
        bgLayout = container.findViewById(R.id.xm_ll_bg);
        downloadView = container.findViewById(R.id.xm_ll_download);
        endImage = container.findViewById(R.id.xm_iv_end_image);
        iconView = container.findViewById(R.id.xm_iv_icon);

        TextView nameView = container.findViewById(R.id.xm_tv_title);
        ImageView labelView = container.findViewById(R.id.xm_iv_label);
        // Root and close clicks go to onClick; some styles clear the root listener again in
        // bindContent.
        container.findViewById(R.id.xm_ll_root).setOnClickListener(this);
        container.findViewById(R.id.xm_iv_close).setOnClickListener(this);
        operationView = container.findViewById(R.id.xm_tv_operation);

        View fakeCloseView = container.findViewById(R.id.xm_iv_close_fake);
        // The fake close is wired only when the view exists and the ad enables it; otherwise it is
        // set to GONE through ViewUtils.
        if (fakeCloseView != null && adInfo.isShowFakeClose()) {
            fakeCloseView.setOnClickListener(this);
        } else {
            ViewUtils.setVisibility(fakeCloseView, View.GONE);
        }
        descView.setText(adInfo.getDesc());
        ImageLoader.loader.loadImage(mActivity, iconView, adInfo.getIconUrl());
        AdExtra adExtra = adInfo.adExtra;
        // Only the exact render type rewardvideojs counts as reward model, and a null adExtra
        // counts as not.
        boolean isRewardModel = adExtra != null && "rewardvideojs".equals(adExtra.renderType);
        ViewUtils.setLabel(labelView, adInfo.getLabel(), isRewardModel);
        nameView.setText(adInfo.getTitle());
        peopleNumView.setText(adInfo.getPeopleNum() + "");
        ratingView.setRating("5", adInfo.getRating() + "");

        container.setXMOnTouchListener(new XMContainer.XMTouchListener() {
            @Override
            public void onTouch(View view, MotionEvent e) {
                // On down, both the down and up points are set to the touch point, so a tap
                // without an up event reports the same point twice; the size is that of the
                // touched view.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    int actionX = (int) e.getX();
                    int actionY = (int) e.getY();
                    int width = view.getWidth();
                    int height = view.getHeight();
                    touchInfo.actionX = actionX;
                    touchInfo.actionY = actionY;
                    touchInfo.upX = actionX;
                    touchInfo.upY = actionY;
                    touchInfo.width = width;
                    touchInfo.height = height;
                } else if (e.getAction() == MotionEvent.ACTION_UP) {
                    int upX = (int) e.getX();
                    int upY = (int) e.getY();
                    touchInfo.upX = upX;
                    touchInfo.upY = upY;
                }
            }
        });
        // Runs after the shared views and listeners are set and before the dialog exists, so
        // subclasses can override listeners and start loads.
        bindContent();
        dialog = new TailDialogWindow(mActivity, R.style.XMDialogStyleLight);
        dialog.setContentView(container);
        Window window = dialog.getWindow();
        // The window is bottom-aligned and spans the full width and height.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Outside taps do not cancel, and TailDialogWindow also swallows back, so closing goes
        // through onClick.
        dialog.setCanceledOnTouchOutside(false);
        // Must be set before show, because TailDialogWindow.show calls owner.onDialogShown at
        // once.
        dialog.owner = this;
        dialog.show();
    }

    /**
     * 每个风格绑定内容
     */
    protected abstract void bindContent();

    /**
     * 更新fake关闭按钮
     */
    protected final void updateFakeCloseButton() {
        // Needs container, so it can only be called after showDialog; the hidden case uses
        // INVISIBLE and keeps the view's space, unlike GONE in showDialog.
        View fakeCloseView = container.findViewById(R.id.xm_iv_close_fake);
        if (fakeCloseView != null && adInfo.isShowFakeClose()) {
            fakeCloseView.setVisibility(View.VISIBLE);
            fakeCloseView.setOnClickListener(this);
        } else {
            ViewUtils.setVisibility(fakeCloseView, View.INVISIBLE);
        }
    }

    @Override
    public final void setOperationText(String text) {
        operationView.setText(text);
    }

    @Override
    public void onClick(View v) {
        com.bytedance.applog.c.a_2.onClick(v);
        // Close dismisses first, which stops tracking via onDialogDismissed, then reports onClose;
        // every other view using this listener, the fake close included, reports an ad click.
        if (v.getId() == R.id.xm_iv_close) {
            dialog.dismiss();
            actionListener.onClose();
        } else {
            actionListener.onAdClick(touchInfo);
        }
    }

    @Override
    public final void onDialogShown() {
        // The null check means tracking starts once per instance, even if the dialog is shown
        // again.
        if (exposureTracker == null) {
            exposureTracker = new ExposureTracker();
            exposureTracker.start(downloadView);
        }
    }

    @Override
    public final void onDialogDismissed() {
        // Stays null if the dialog is dismissed before it was ever shown.
        if (exposureTracker != null) {
            exposureTracker.stop();
        }
    }

    /**
     * 每个风格布局都不一样，所以交给子类处理
     */
    protected abstract int getLayoutResId();
}
