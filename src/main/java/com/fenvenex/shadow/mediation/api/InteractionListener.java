/*
 * Receives the end of a full-screen ad showing as either an AdResult or an AdFailure.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.model.AdFailure;
import com.fenvenex.shadow.mediation.model.AdResult;

/**
 * Outcome of showing a full-screen ad: a result when it was shown and closed, a failure otherwise.
 */
public interface InteractionListener {

    void onResult(AdResult result);

    void onFailure(AdFailure failure);
}
