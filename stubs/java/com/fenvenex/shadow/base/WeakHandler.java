// Stand-in for the shadow SDK's main-thread handler that holds its callback weakly (base library).
package com.fenvenex.shadow.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public interface Callback {
        void handleMessage(Message msg);
    }

    private final WeakReference<Callback> callback;

    public WeakHandler(Callback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback c = callback.get();
        if (c != null) {
            c.handleMessage(msg);
        }
    }
}
