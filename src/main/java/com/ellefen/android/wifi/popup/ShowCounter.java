package com.ellefen.android.wifi.popup;

import android.text.TextUtils;

import com.ellefen.android.core.service.Prefs;
import com.ellefen.android.impl.ServiceLocator;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.base.ShadowFace;

import java.util.Date;

public final class ShowCounter {

  public static void recordShow() {
    ShadowFace smw = SdkContext.get();
    Prefs s = ServiceLocator.get(Prefs.class);
    s.putLong("moke_6_time", System.currentTimeMillis());
    String lastCount = s.getString("moke_6_count", null);
    String today = smw.formatDate(new Date());
    if (TextUtils.isEmpty(lastCount)) {
      s.putString("moke_6_count", today + "," + 1);
    } else {
      String[] ss = lastCount.split(",");
      if (smw.isToday(ss[0])) {
        int count = smw.toInt(ss[1]);
        s.putString("moke_6_count",
            today + "," + (count + 1));
      } else {
        s.putString("moke_6_count", today + "," + 1);
      }
    }
  }
}
