// Stand-in for the MDID (MSA OAID) helper: the MSA service is not shipped, so no advertising id
// is read; init only keeps the context.
package com.xm.xmcommon.business.mdid;

import android.content.Context;

public class XMMdidHelper {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
