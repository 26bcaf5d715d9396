// Stands in for the scene SDK's AdSlot: one scene slot of the SDK's config.
package com.ellefen.android.core.ad.model;

import org.json.JSONObject;

public class AdSlot {
  private final JSONObject o;

  public AdSlot(JSONObject o) {
    this.o = o;
  }

  public boolean isEnabled() { return o.optInt("enabled") == 1; }
  /** Seconds between two shows. */
  public int getInterval() { return o.optInt("interval"); }
  public int getDailyLimit() { return o.optInt("daily"); }
  public int getLifetimeLimit() { return o.optInt("life"); }
  /** Milliseconds after install with no show ("protect" is in seconds). */
  public long getInstallProtectTime() { return o.optLong("protect") * 1000L; }
  public boolean isPopupAllowed() { return o.optInt("popup") == 1; }
  /** The mediation slot key of the scene's ad. */
  public String getAdId() { return o.optString("adId"); }
  /** 1 full-screen, 2 native, 4 reward video. */
  public int getAdType() { return o.optInt("adType", 2); }
}
