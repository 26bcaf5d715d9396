/*
 * Tail dialog style using layout style5 that adds nothing to the base class binding and passes
 * true as the base fullScreen flag.
 */
package com.fenvenex.xm.view.tail;

import android.app.Activity;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.callback.AdActionListener;
import com.fenvenex.xm.core.AdInfo;

public final class TailDialogStyle5 extends TailDialogBase {

    public TailDialogStyle5(Activity activity, AdInfo adInfo, AdActionListener actionListener) {
        super(activity, adInfo, true, actionListener);
    }

    @Override
    protected void bindContent() {
        //暂无动作
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.xm_tail_dialog_style5;
    }
}
