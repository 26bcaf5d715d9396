// Stand-in for the mediation SDK's display options (obfuscated com.fenvenex.shadow.mediation.display.a_2).
package com.fenvenex.shadow.mediation.display;

public class a_2 {
    /** Corner radius of the ad image, in dp. */
    public float radius;
}
