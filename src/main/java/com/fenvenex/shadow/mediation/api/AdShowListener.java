/*
 * Callbacks for when an ad is shown and when it finishes.
 */
package com.fenvenex.shadow.mediation.api;

public interface AdShowListener {

    /**
     * 广告展示
     */
    void onAdShow();

    /**
     * 广告完成
     */
    void onAdFinish();
}
