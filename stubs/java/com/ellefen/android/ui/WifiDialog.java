// Stands in for the scene SDK's WifiDialog: the wifi popup (name, signal, connect count, speed, ad),
// closed through its DialogCloseListener.
package com.ellefen.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;

import com.ellefen.android.c.c.background.DialogCloseListener;
import com.fenvenex.mediation.R;

public class WifiDialog extends Dialog {
  public final ViewGroup adContainer;

  public WifiDialog(Activity activity, final DialogCloseListener listener) {
    super(activity);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_wifi_scene);
    adContainer = findViewById(R.id.fl_wifi_ad_container);
    findViewById(R.id.iv_wifi_close).setOnClickListener(v -> {
      dismiss();
      listener.close();
    });
    setOnCancelListener(d -> listener.onCancel());
  }
}
