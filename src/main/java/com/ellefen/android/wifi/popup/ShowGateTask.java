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
    int blockReason = 0;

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
        blockReason = 1;
      } else {
        AdSlot adData = mgr.getSlot(AdConstants.wifiScene);
        // 没广告
        if (adData == null) {
          blockReason = 2;
        } else {
          // 没有情景
          if (!(adData.isEnabled() && SdkContext.get().getSceneSwitch().isExternalSceneOn(AdConstants.wifiScene))) {
            blockReason = 3;
          } else {
            // 没配置
          if (!mgr.isConfigLoaded()) {
              blockReason = 4;
            } else {
              if (AdConstants.testLevel < 2) {
                // 不符合时间间隔
                if (!(System.currentTimeMillis() - ServiceLocator.get(Prefs.class).getLong("moke_6_time", 0L)
                    > adData.getInterval() * 1000L)) {
                  blockReason = 5;
                } else {
                  // 达到当日次数上限
                  if (!checkCount(adData)) {
                    blockReason = 7;
                  } else {
                    // 还在安装保护期内
                    if (!(currTime - installMills >= adData.getInstallProtectTime())) {
                      blockReason = 8;
                    }
                  }
                }
              }
              if (blockReason == 0) {
                if (!ServiceLocator.get(NetworkChecker.class).isAvailable()) {
                  blockReason = 9;
                } else {
                  // 不支持弹窗
                  if (!adData.isPopupAllowed()) {
                    blockReason = 10;
                  } else {
                    // 在通话中
                    if (app.isInCall()) {
                      blockReason = 11;
                    }
                  }
                }
              }
            }
          }
        }
      }
    } else {
      blockReason = 1;
    }

    if (blockReason > 0) {
      AdEventReporter.reportAdFinish(blockReason);
      return;
    }
    ruleTask.execute();
  }

  private boolean checkCount(AdSlot adData) {
    ShadowFace smw = SdkContext.get();
    Prefs prefs = ServiceLocator.get(Prefs.class);
    String lastCount = prefs.getString("moke_6_count", null);
    int dailyLimit = adData.getDailyLimit();
    if (TextUtils.isEmpty(lastCount)) {
      return dailyLimit > 0;
    }
    String[] parts = lastCount.split(",");
    if (smw.isToday(parts[0])) {
      int count = smw.toInt(parts[1]);
      return count < dailyLimit;
    } else {
      prefs.putString("moke_6_count", null);
      return dailyLimit > 0;
    }
  }
}
