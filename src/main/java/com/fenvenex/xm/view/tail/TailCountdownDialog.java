/*
 * Runs a three-second countdown on a progress bar inside a tail dialog, then hides the bar and
 * shows the close button. bindContent starts a one-second repeating Runnable on a main-looper
 * Handler; when the count reaches max, the Runnable stops itself and sends an empty message, whose
 * handler does the reveal on the main thread.
 */
package com.fenvenex.xm.view.tail;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.core.AdInfo;
import com.fenvenex.xm.callback.AdActionListener;
import com.fenvenex.xm.ui.RewardProgressBar;

public final class TailCountdownDialog extends TailDialogBase {
    RewardProgressBar progressBar;

    /**
     * Number of one-second ticks before the close button appears; progress counts up from 0 to
     * this value.
     */
    int max = 3;
    int progress = 0;

    Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Runs only after progress reaches max, but msg is never inspected, so any message
            // sent to this Handler triggers the same reveal.
            progressBar.setVisibility(View.INVISIBLE);
            // 显示关闭按钮
            updateFakeCloseButton();
            container.findViewById(R.id.xm_iv_close).setVisibility(View.VISIBLE);
        }
    };

    public TailCountdownDialog(Activity activity, AdInfo adInfo, AdActionListener adActionListener) {
        super(activity, adInfo, adActionListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.xm_tail_dialog_style9;
    }

    @Override
    protected void bindContent() {
        container.findViewById(R.id.xm_ll_root).setOnClickListener(null);
        downloadView.setOnClickListener(this);

        progressBar = container.findViewById(R.id.xm_reward_over_progressbar);
        progressBar.setVisibility(View.VISIBLE);

        progressBar.setMax(max);
        progressBar.setProgress(progress);
        countdownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next tick is posted before the check below, so at progress == max that
                // pending post must be removed; with max 3 the ticks land at about 1s, 2s and 3s
                // and give progress 1, 2 and 3.
                countdownHandler.postDelayed(this, 1000L);
                progress++;
                if (null != progressBar) {
                    progressBar.setProgress(progress);
                }
                if (progress == max) {
                    countdownHandler.removeCallbacks(this);
                    countdownHandler.sendEmptyMessage(0);
                }
            }
        }, 1000L);
    }
}
