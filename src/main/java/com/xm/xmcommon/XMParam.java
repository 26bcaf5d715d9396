/*
 * Gives modules the app qid from the global config set at init, as a trimmed string that is never
 * null.
 */
package com.xm.xmcommon;

import com.xm.xmcommon.base.XMGlobal;

/**
 * Common parameters the modules report with.
 */
public class XMParam {

    /**
     * The qid the app was configured with (not one an attribution answer replaced), trimmed;
     * empty before init or when the app set none.
     */
    public static String getCleanAppQid() {
        XMCommonConfig config = XMGlobal.getConfig();
        if (config == null || config.getAppQid() == null) {
            return "";
        }
        // Only surrounding whitespace is dropped, e.g. " q1 " becomes "q1".
        return config.getAppQid().trim();
    }
}
