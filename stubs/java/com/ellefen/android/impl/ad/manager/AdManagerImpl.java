// Stands in for the scene SDK's AdManagerImpl: slots parsed from the config string
// {"slots":[{"key":..,"enabled":1,"interval":s,"daily":n,"life":n,"protect":s,"popup":1,"adId":..,"adType":n}]}.
// The last config is kept in prefs; isConfigLoaded() says whether one came in this session.
package com.ellefen.android.impl.ad.manager;

import com.ellefen.android.core.ad.manager.AdManager;
import com.ellefen.android.core.ad.model.AdSlot;
import com.ellefen.android.core.service.Prefs;
import com.ellefen.android.impl.ServiceLocator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AdManagerImpl implements AdManager {
  public String configData;
  private final Map<String, AdSlot> slots = new HashMap<>();
  private boolean loaded;

  public AdManagerImpl() {
    parse(ServiceLocator.get(Prefs.class).getString("moke_config", null));
  }

  /** A new config from the server or the host. */
  public void setConfig(String json) {
    if (parse(json)) {
      loaded = true;
      ServiceLocator.get(Prefs.class).putString("moke_config", json);
    }
  }

  private boolean parse(String json) {
    if (json == null) {
      return false;
    }
    try {
      JSONArray a = new JSONObject(json).getJSONArray("slots");
      slots.clear();
      for (int i = 0; i < a.length(); i++) {
        JSONObject o = a.getJSONObject(i);
        slots.put(o.getString("key"), new AdSlot(o));
      }
      configData = json;
      return true;
    } catch (JSONException e) {
      return false;
    }
  }

  @Override public AdSlot getSlot(String key) {
    return slots.get(key);
  }

  @Override public boolean isConfigLoaded() {
    return loaded;
  }
}
