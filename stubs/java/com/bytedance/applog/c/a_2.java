// Stand-in for the analytics SDK's click hook (AppLog): the real one reports the click to the
// analytics server, which is not rebuilt here. It records nothing and lets the click go on.
package com.bytedance.applog.c;

import android.view.View;

public class a_2 {
    public static void onClick(View view) {
    }
}
