/*
 * Runnable that fires the SDK-initialized callback once, using the helper's shared initNotified
 * flag, and only after SdkState.initialized is true.
 */
package com.fenvenex.shadow.link;

import com.ellefen.android.impl.SdkState;
import com.ellefen.android.core.sdk.init.SdkInitializer;

public final class InitNotifyTask implements Runnable {
  final LocationHelper helper;

  public InitNotifyTask(LocationHelper helper) {
      this.helper = helper;
  }

  @Override
  public final void run() {
      if (!helper.initNotified && SdkState.initialized) {
          helper.initNotified = true;
          SdkInitializer.getInstance().onSdkInitialized();
      }
  }
}
