/*
 * The same close, show and finish callbacks as AdListener, plus onAdReady.
 */
package com.fenvenex.shadow.mediation.api;

public interface ExtendedAdListener {

    /**
     * 广告准备就绪
     */
    void onAdReady();

    void onAdClose();

    void onAdShow();

    void onAdFinish();
}
