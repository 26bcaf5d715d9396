/*
 * Generic callback for one ad load. The type parameter is the ad kind delivered, and LoadListener
 * fixes it to Object.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.model.LoadError;

/**
 * Answer to one ad load, on the main thread: onLoad with the ad (returns whether it was used),
 * or onError when no plan item filled.
 */
public interface LoadCallback<T> {

    boolean onLoad(T ad);

    void onError(LoadError error);
}
