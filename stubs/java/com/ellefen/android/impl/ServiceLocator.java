// Stands in for the scene SDK's ServiceLocator: one registry of the SDK's services, each made on first use.
package com.ellefen.android.impl;

import com.ellefen.android.core.ad.manager.AdManager;
import com.ellefen.android.impl.ad.manager.AdManagerImpl;

import java.util.HashMap;
import java.util.Map;

public final class ServiceLocator {
  private static final Map<Class<?>, Object> services = new HashMap<>();

  public static synchronized <T> T get(Class<T> type) {
    Object s = services.get(type);
    if (s == null) {
      try {
        s = type == AdManager.class ? new AdManagerImpl() : type.newInstance();
      } catch (Exception e) {
        throw new IllegalArgumentException("no service " + type.getName(), e);
      }
      services.put(type, s);
    }
    return type.cast(s);
  }

  public static synchronized <T> void register(Class<T> type, T service) {
    services.put(type, service);
  }

  /** Drops every service (a new SDK session). */
  public static synchronized void clear() {
    services.clear();
  }
}
