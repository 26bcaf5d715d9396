package com.fenvenex.shadow.mediation.api;

/**
 * Untyped LoadCallback: onLoad receives the ad as Object (NativeAd, FullScreenAd or
 * RewardVideoAd, by slot type). Used with MediationEngine.load.
 */
public interface LoadListener extends LoadCallback<Object> {
}
