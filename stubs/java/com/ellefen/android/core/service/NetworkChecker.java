// Stands in for the scene SDK's NetworkChecker service over ConnectivityManager.
package com.ellefen.android.core.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvenex.shadow.base.SdkContext;

public class NetworkChecker {
  public boolean isAvailable() {
    ConnectivityManager cm = (ConnectivityManager) SdkContext.get().getContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
