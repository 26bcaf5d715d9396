// Stands in for the scene SDK's EventRegistry: hands each scene event to its registered listeners.
package com.ellefen.android.core.service;

import com.ellefen.android.data.ad.AdData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventRegistry {
  private final List<AdDataListener> listeners = new CopyOnWriteArrayList<>();

  public void register(AdDataListener l) {
    listeners.add(l);
  }

  public void post(AdData event) {
    for (AdDataListener l : listeners) {
      l.onEvent(event);
    }
  }
}
