/*
 * Splash ad lifecycle callbacks: ready, timeout, error, skip, finish and dismiss.
 */
package com.fenvenex.shadow.mediation.api;

public interface SplashListener {


    /**
     * 准备开屏
     */
    void onReady();

    /**
     * 超时回调
     */
    void onTimeout();

    void onError();

    void onAdSkip();

    void onAdFinish();

    void onAdDismiss();
}
