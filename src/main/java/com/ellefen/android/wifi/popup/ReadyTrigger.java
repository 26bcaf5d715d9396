package com.ellefen.android.wifi.popup;

import com.ellefen.android.core.service.AdDataListener;
import com.ellefen.android.core.service.EventRegistry;
import com.ellefen.android.core.work.ParamTask;
import com.ellefen.android.impl.ServiceLocator;
import com.ellefen.android.task.DefaultTask;
import com.ellefen.android.data.ad.AdData;
import com.ellefen.android.report.AdEventReporter;

public final class ReadyTrigger extends DefaultTask implements AdDataListener {

  private boolean enabled = true;
  private ParamTask gateTask = new ShowGateTask();

  public ReadyTrigger() {
    ServiceLocator.get(EventRegistry.class).register(this);
  }

  @Override public void onEvent(AdData data) {
    if (enabled) {
      gateTask.runTask(null);
      AdEventReporter.sendReport("29", null, null, null);
    }
  }
}
