package com.fenvenex.shadow.mediation.api;

/**
 * Outcome of one request, exposed by a ResultHolder.
 */
public final class RequestResult {
}
