// Stand-in for the xm ad SDK's reward countdown bar: a plain horizontal ProgressBar.
package com.fenvenex.xm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RewardProgressBar extends ProgressBar {
    public RewardProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
