package com.fenvenex.shadow.mediation.api;

/**
 * A host view adapter registered per request id through MediationService.registerAdapter.
 */
public interface AdAdapter<T extends MediationAd> {
}
