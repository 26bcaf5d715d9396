// Stand-in for the channel reader (Walle-style): the real one reads a key from the channel block
// signed into the APK. Under Robolectric there is no such block, so every key answers null.
package com.c.a.a;

import android.content.Context;

public class g {
    public static String A(Context context, String key) {
        return null;
    }
}
