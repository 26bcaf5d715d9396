// Stand-in for the mediation SDK's full-screen show failure (model).
package com.fenvenex.shadow.mediation.model;

public final class AdFailure {

    public final String message;

    public AdFailure(String message) {
        this.message = message;
    }
}
