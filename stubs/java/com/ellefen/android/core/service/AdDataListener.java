// Stands in for the scene SDK's AdDataListener (receives the scene events of EventRegistry).
package com.ellefen.android.core.service;

import com.ellefen.android.data.ad.AdData;

public interface AdDataListener {
  void onEvent(AdData data);
}
