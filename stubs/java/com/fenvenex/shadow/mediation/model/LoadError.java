// Stand-in for the mediation SDK's load error (model, not shipped in source).
package com.fenvenex.shadow.mediation.model;

public final class LoadError {

    public static final int NO_FILL = 20001;

    public final int code;
    public final String message;

    public LoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
