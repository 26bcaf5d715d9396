// Stand-in for the XPopup library (com.lxj.xpopup, not served by any registry): the builder as the app calls it.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether back dismisses the popup. */
        public Builder n(boolean value) {
            dismissOnBackPressed = value;
            return this;
        }

        /** Whether a touch outside the content dismisses the popup. */
        public Builder m(boolean value) {
            dismissOnTouchOutside = value;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.dismissOnBackPressed = dismissOnBackPressed;
            popup.dismissOnTouchOutside = dismissOnTouchOutside;
            return popup;
        }
    }
}
