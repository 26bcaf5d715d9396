/*
 * Generic source of ads of type T per slot type, with a select step and a plan check.
 */
package com.fenvenex.shadow.mediation.api;

public interface AdProvider<T extends MediationAd> {

    T provide(int slotType, boolean ready);

    T select(T ad);

    boolean hasPlan(int slotType);

}
