/*
 * Callbacks for an ad's close, show and finish events.
 */
package com.fenvenex.shadow.mediation.api;

public interface AdListener {

    /**
     * 广告关闭
     */
    void onAdClose();

    /**
     * 广告展示
     */
    void onAdShow();

    void onAdFinish();
}
