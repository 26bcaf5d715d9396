// Stand-in for the common SDK's string helper (SDK internals, not shipped).
package com.xm.xmcommon.util;

public class XMStringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
