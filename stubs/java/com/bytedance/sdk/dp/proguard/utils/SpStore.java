// Stand-in for the content SDK's (DPSdk) prefs store: one SharedPreferences file per name, of the
// context DPSdk.init saved; the boolean of the puts chooses commit (true) or apply (false).
package com.bytedance.sdk.dp.proguard.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.dp.proguard.init.ContextHolder;

public final class SpStore {
    public final SharedPreferences sp;

    private SpStore(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SpStore get(String name) {
        return new SpStore(ContextHolder.context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void putString(String key, String value, boolean commit) {
        save(sp.edit().putString(key, value), commit);
    }

    public void putLong(String key, long value, boolean commit) {
        save(sp.edit().putLong(key, value), commit);
    }

    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
