// Stand-in for the common SDK's moke (test-data) receiver: registers for "<package>.XM_MOKE"
// broadcasts and keeps the extras of the last one.
package com.xm.xmcommon.business.moke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class XMMokeReceiver extends BroadcastReceiver {
    private static Bundle sMokeData;

    public static void register(Context context) {
        context.getApplicationContext().registerReceiver(new XMMokeReceiver(),
                new IntentFilter(context.getPackageName() + ".XM_MOKE"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        sMokeData = intent.getExtras();
    }
}
