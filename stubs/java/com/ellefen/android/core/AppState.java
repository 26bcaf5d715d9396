// Stands in for the scene SDK's AppState service: activation flag and call state.
package com.ellefen.android.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ellefen.android.core.service.Prefs;
import com.ellefen.android.impl.ServiceLocator;
import com.fenvenex.shadow.base.SdkContext;

public class AppState {
  /** Set by the host once the user counts as activated. */
  public void setActivated(boolean on) {
    ServiceLocator.get(Prefs.class).putBoolean("moke_activated", on);
  }

  public boolean isActivated() {
    return ServiceLocator.get(Prefs.class).getBoolean("moke_activated", false);
  }

  public boolean isInCall() {
    try {
      TelephonyManager tm = (TelephonyManager) SdkContext.get().getContext()
          .getSystemService(Context.TELEPHONY_SERVICE);
      return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    } catch (SecurityException e) {
      return false;
    }
  }
}
