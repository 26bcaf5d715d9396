// Stand-in for the xm ad SDK's ad action callback, implemented by the host.
package com.fenvenex.xm.callback;

import com.fenvenex.xm.TouchInfo;

public interface AdActionListener {
    void onClose();

    void onAdClick(TouchInfo touchInfo);
}
