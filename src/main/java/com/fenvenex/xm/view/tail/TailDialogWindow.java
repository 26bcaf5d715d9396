/*
 * Dialog that notifies its owner right after the platform show and dismiss calls run, and consumes
 * the back key. owner must be set before show or dismiss is called.
 */
package com.fenvenex.xm.view.tail;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.fenvenex.xm.view.dialog.TailDialogHost;

public final class TailDialogWindow extends Dialog {
    TailDialogHost owner;

    public TailDialogWindow(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    public final void show() {
        super.show();
        owner.onDialogShown();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        owner.onDialogDismissed();
    }

    @Override
    public final boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is consumed, so it does not close the dialog; other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
