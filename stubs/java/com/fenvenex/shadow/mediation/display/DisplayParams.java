// Stand-in for the mediation SDK's native-ad render settings (display, not shipped in source).
package com.fenvenex.shadow.mediation.display;

import android.content.Context;

public final class DisplayParams {

    public Context context;
    public int[] adStyles;
    public float cornerRadius;
    public int mode;
}
