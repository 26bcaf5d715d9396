// Stand-in for the mediation SDK's full-screen show result (model).
package com.fenvenex.shadow.mediation.model;

public final class AdResult {

    public final boolean shown;

    public AdResult(boolean shown) {
        this.shown = shown;
    }
}
