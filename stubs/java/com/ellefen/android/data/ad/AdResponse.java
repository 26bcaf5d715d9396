// Stands in for the scene SDK's AdResponse: a scene popup's slot and data.
package com.ellefen.android.data.ad;

import com.ellefen.android.core.ad.model.AdSlot;

public class AdResponse {
  public AdSlot adInfo;
  public AdData data;
}
