// Stand-in for the xm ad SDK's callback from a tail dialog window to its owner.
package com.fenvenex.xm.view.dialog;

public interface TailDialogHost {
    void onDialogShown();

    void onDialogDismissed();
}
