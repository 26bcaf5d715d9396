package com.ellefen.android.wifi.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellefen.android.impl.ScreenState;
import com.ellefen.android.data.ad.AdData;
import com.ellefen.android.report.AdEventReporter;
import com.ellefen.android.ui.WifiDialog;
import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.mediation.api.LoadListener;
import com.fenvenex.shadow.mediation.display.DisplayParams;
import com.fenvenex.shadow.mediation.model.LoadError;
import com.fenvenex.shadow.mediation.model.NativeAd;

import java.lang.ref.WeakReference;

public final class NativeAdLoadListener implements LoadListener {
    
    final PopupController popupController;

  public NativeAdLoadListener(PopupController controller) {
      popupController = controller;
  }

  public boolean onLoad(Object result) {
    NativeAd nativeAd = NativeAd.class.cast(result);
    Activity activity = popupController.activityRef.get();
    if (activity != null && SdkContext.get().isActivityAlive(activity)) {
      ShowCounter.recordShow();
      AdEventReporter.sendReport("30", "2", null, null);
      DisplayParams displayParams = new DisplayParams();
      displayParams.context = activity;
      displayParams.adStyles = new int[] {1};
      displayParams.cornerRadius = 7.0F;
      displayParams.mode = 1;
      PopupController.Callback callback = new PopupController.Callback(activity);
      WifiDialog popup = new WifiDialog(activity, callback);
      callback.view = new WeakReference<>(popup);
      AdData info = popupController.popupState.data;
      if (nativeAd != null) {
        nativeAd.render(popup.adContainer, displayParams, null);
      } else {
        popup.adContainer.setVisibility(View.GONE);
      }
      popup.show();
      TextView textName = popup.findViewById(R.id.tv_wifi_name);
      TextView textSignal = popup.findViewById(R.id.tv_wifi_signal_desc);
      TextView textConnect = popup.findViewById(R.id.tv_wifi_connect_count_desc);
      TextView textSpeed = popup.findViewById(R.id.tv_wifi_speed_desc);
      textSignal.setText(info.url);
      textConnect.setText(info.type + "次");
      textSpeed.setText(info.content);
      String name = info.name;
      if (!TextUtils.isEmpty(name) && !name.contains("unknown ssid")) {
        textName.setText(name);
      } else {
        textName.setVisibility(View.GONE);
      }
      popupController.callback = callback;
      return true;
    }
    ScreenState.wifiPopupRunning.set(false);
    return false;
  }

  public void onError(LoadError error) {
    ScreenState.wifiPopupRunning.set(false);
    Activity activity = popupController.activityRef.get();
    if (activity != null && SdkContext.get().isActivityAlive(activity)) {
      popupController.finish();
    }
  }
}
