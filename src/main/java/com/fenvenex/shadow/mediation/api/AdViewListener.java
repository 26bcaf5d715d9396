/*
 * Lifecycle callbacks for an ad hosted in a view, covering load result, readiness, countdown,
 * click, skip, dismiss and time-over. show receives a container and a ShowableAd and returns a
 * boolean.
 */
package com.fenvenex.shadow.mediation.api;

import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.model.ShowableAd;

public interface AdViewListener {

    void onLoadSuccess();

    void onAdReady();

    boolean show(ViewGroup container, ShowableAd ad);

    void onCountdown(long millis);

    void onAdDismiss();

    void onAdTimeOver();

    void onAdClicked();

    void onAdSkip();

    void onLoadError(int adtype, String msg);
}
