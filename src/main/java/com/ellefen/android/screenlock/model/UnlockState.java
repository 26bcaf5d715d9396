package com.ellefen.android.screenlock.model;

import com.ellefen.android.core.ad.model.AdSlot;
import com.ellefen.android.impl.ad.config.AdConfig;

public final class UnlockState {
  public AdSlot adSlot;
  public AdConfig pageConfig;
}
