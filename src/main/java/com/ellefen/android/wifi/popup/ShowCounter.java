package com.ellefen.android.wifi.popup;

import android.text.TextUtils;

import com.ellefen.android.core.service.Prefs;
import com.ellefen.android.impl.ServiceLocator;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.base.ShadowFace;

import java.util.Date;

public final class ShowCounter {

  public static void recordShow() {
    recordShow(6);
  }

  /** Records a show of the scene: its time and today's count, under "moke_" + scene. */
  public static void recordShow(int scene) {
    String key = "moke_" + scene;
    ShadowFace smw = SdkContext.get();
    Prefs prefs = ServiceLocator.get(Prefs.class);
    prefs.putLong(key + "_time", System.currentTimeMillis());
    String lastCount = prefs.getString(key + "_count", null);
    String today = smw.formatDate(new Date());
    if (TextUtils.isEmpty(lastCount)) {
      prefs.putString(key + "_count", today + "," + 1);
    } else {
      String[] parts = lastCount.split(",");
      if (smw.isToday(parts[0])) {
        int count = smw.toInt(parts[1]);
        prefs.putString(key + "_count",
            today + "," + (count + 1));
      } else {
        prefs.putString(key + "_count", today + "," + 1);
      }
    }
  }
}
