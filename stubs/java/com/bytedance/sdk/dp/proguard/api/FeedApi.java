// Stand-in for the content server's feed API (the content platform is not rebuilt): each load answers,
// on the main thread, a page of PAGE plain items numbered on from the last page served for that category.
package com.bytedance.sdk.dp.proguard.api;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.dp.proguard.model.Feed;
import com.bytedance.sdk.dp.proguard.net.NetCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FeedApi {
    private static final int PAGE = 10;
    private static final Map<String, Integer> served = new HashMap<>();

    public static void load(NetCallback callback, String category, String scene) {
        int from;
        synchronized (served) {
            Integer last = served.get(category);
            from = last == null ? 0 : last;
            served.put(category, from + PAGE);
        }
        List<Feed> items = new ArrayList<>();
        for (int i = 1; i <= PAGE; i++) {
            items.add(new Feed(category, from + i));
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(items));
    }
}
