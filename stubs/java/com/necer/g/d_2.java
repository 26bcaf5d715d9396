// Stand-in for the necer calendar library's dimension utility (not served): dp to px with the
// display density.
package com.necer.g;

import android.content.res.Resources;

public class d_2 {
    public static int cA(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
