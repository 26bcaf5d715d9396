// Stand-in for the xm ad SDK's ad dialog interface.
package com.fenvenex.xm.view.dialog;

public interface AdDialogView {
    void showDialog();

    void setOperationText(String text);
}
