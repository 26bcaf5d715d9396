// Stands in for the scene SDK's ScreenState (what scene popup is running now).
package com.ellefen.android.impl;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ScreenState {
  public static final AtomicBoolean wifiPopupRunning = new AtomicBoolean(false);
}
