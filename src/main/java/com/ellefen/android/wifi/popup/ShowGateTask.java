package com.ellefen.android.wifi.popup;

import android.text.TextUtils;

import com.ellefen.android.AdConstants;
import com.ellefen.android.core.AppState;
import com.ellefen.android.core.ad.manager.AdManager;
import com.ellefen.android.core.ad.model.AdSlot;
import com.ellefen.android.core.service.NetworkChecker;
import com.ellefen.android.core.service.Prefs;
import com.ellefen.android.core.work.ExecuteTask;
import com.ellefen.android.impl.ServiceLocator;
import com.ellefen.android.impl.ad.manager.AdManagerImpl;
import com.ellefen.android.impl.scene.AbstractParamTask;
import com.ellefen.android.report.AdEventReporter;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.base.ShadowFace;

public final class ShowGateTask extends AbstractParamTask {

  private ExecuteTask ruleTask = new WifiPopupTask();

  @Override public void runTask(Object[] param) {
    int b = 0;

    AdManagerImpl mgr =
        (AdManagerImpl) ServiceLocator.get(AdManager.class);
    if (!TextUtils.isEmpty(mgr.configData)) {
      AppState app =
          ServiceLocator.get(AppState.class);
      Prefs sp = ServiceLocator.get(Prefs.class);
      long currTime = System.currentTimeMillis();
      long installMills = sp.getLong("moke_install_time", currTime);
      if (AdConstants.testLevel < 1 && !app.isActivated()) {
        // 激活时间不足
        b = 1;
      } else {
        AdSlot adData = mgr.getSlot(AdConstants.wifiScene);
        // 没广告
        if (adData == null) {
          b = 2;
        } else {
          // 没有情景
          if (!(adData.isEnabled() && SdkContext.get().getSceneSwitch().isExternalSceneOn(AdConstants.wifiScene))) {
            b = 3;
          } else {
            // 没配置
          if (!mgr.isConfigLoaded()) {
              b = 4;
            } else {
              if (AdConstants.testLevel < 2) {
                // 不符合时间间隔
                if (!(System.currentTimeMillis() - ServiceLocator.get(Prefs.class).getLong("moke_6_time", 0L)
                    > adData.getInterval() * 1000L)) {
                  b = 5;
                } else {
                  // 达到当日次数上限
                  if (!checkCount(adData)) {
                    b = 7;
                  } else {
                    // 还在安装保护期内
                    if (!(currTime - installMills >= adData.getInstallProtectTime())) {
                      b = 8;
                    }
                  }
                }
              }
              if (b == 0) {
                if (!ServiceLocator.get(NetworkChecker.class).isAvailable()) {
                  b = 9;
                } else {
                  // 不支持弹窗
                  if (!adData.isPopupAllowed()) {
                    b = 10;
                  } else {
                    // 在通话中
                    if (app.isInCall()) {
                      b = 11;
                    }
                  }
                }
              }
            }
          }
        }
      }
    } else {
      b = 1;
    }

    if (b > 0) {
      AdEventReporter.reportAdFinish(b);
      return;
    }
    ruleTask.execute();
  }

  private boolean checkCount(AdSlot adData) {
    ShadowFace smw = SdkContext.get();
    Prefs s = ServiceLocator.get(Prefs.class);
    String lastCount = s.getString("moke_6_count", null);
    int c = adData.getDailyLimit();
    if (TextUtils.isEmpty(lastCount)) {
      return c > 0;
    }
    String[] ss = lastCount.split(",");
    if (smw.isToday(ss[0])) {
      int count = smw.toInt(ss[1]);
      return count < c;
    } else {
      s.putString("moke_6_count", null);
      return c > 0;
    }
  }
}
