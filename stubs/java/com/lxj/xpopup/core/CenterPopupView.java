// Stand-in for the XPopup library's centred popup (com.lxj.xpopup.core.CenterPopupView).
package com.lxj.xpopup.core;

import android.content.Context;

/**
 * Adds nothing to BasePopupView in this stub, unlike XPopup, whose CenterPopupView lays out its
 * own centred container.
 */
public abstract class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
