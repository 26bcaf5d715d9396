// Stands in for the scene SDK's Prefs service: the SDK's SharedPreferences file, which keeps the time of
// the first start (moke_install_time).
package com.ellefen.android.core.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvenex.shadow.base.SdkContext;

public class Prefs {
  private final SharedPreferences sp =
      SdkContext.get().getContext().getSharedPreferences("moke_scene", Context.MODE_PRIVATE);

  public Prefs() {
    if (!sp.contains("moke_install_time")) {
      putLong("moke_install_time", System.currentTimeMillis());
    }
  }

  public long getLong(String key, long def) { return sp.getLong(key, def); }
  public void putLong(String key, long v) { sp.edit().putLong(key, v).apply(); }
  public int getInt(String key, int def) { return sp.getInt(key, def); }
  public void putInt(String key, int v) { sp.edit().putInt(key, v).apply(); }
  public String getString(String key, String def) { return sp.getString(key, def); }
  public void putString(String key, String v) { sp.edit().putString(key, v).apply(); }
  public boolean getBoolean(String key, boolean def) { return sp.getBoolean(key, def); }
  public void putBoolean(String key, boolean v) { sp.edit().putBoolean(key, v).apply(); }
}
