// Stand-in for the mediation SDK's load timeout settings (model, not shipped in source).
package com.fenvenex.shadow.mediation.model;

public final class TimeoutConfig {

    public long timeoutMs;
}
