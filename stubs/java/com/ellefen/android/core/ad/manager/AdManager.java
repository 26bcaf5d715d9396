// Stands in for the scene SDK's AdManager service (scene slots of the SDK's config).
package com.ellefen.android.core.ad.manager;

import com.ellefen.android.core.ad.model.AdSlot;

public interface AdManager {
  AdSlot getSlot(String key);

  boolean isConfigLoaded();
}
