/*
 * Anything that can return a RequestResult on demand.
 */
package com.fenvenex.shadow.mediation.api;

public interface ResultHolder {

    RequestResult getResult();
}
