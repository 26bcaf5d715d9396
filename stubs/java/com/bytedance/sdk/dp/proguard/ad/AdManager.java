// Stand-in for the content SDK's (DPSdk) ad manager. The ad network is not rebuilt: a load tells the
// listener registered for the key that the ad was requested (code id, scene, size, load type) and
// fills nothing.
package com.bytedance.sdk.dp.proguard.ad;

import com.bytedance.sdk.dp.IDPAdListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdManager {
    private static final AdManager instance = new AdManager();
    private final Map<AdKey, IDPAdListener> listeners = new ConcurrentHashMap<>();

    public static AdManager getInstance() {
        return instance;
    }

    /** type: the SDK's ad kind (2 = video card); a null listener unregisters the key */
    public void register(int type, AdKey key, IDPAdListener listener) {
        if (listener == null) {
            listeners.remove(key);
        } else {
            listeners.put(key, listener);
        }
    }

    public void load(AdKey key, int loadType) {
        IDPAdListener listener = listeners.get(key);
        if (listener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("ad_code_id", key.codeId);
            map.put("scene", key.scene);
            map.put("width", key.width);
            map.put("height", key.height);
            map.put("load_type", loadType);
            listener.onDPAdRequest(map);
        }
    }
}
