// Stand-in for the necer calendar library's calendar date (not served): a day's lunar date and
// its solar term ("" on days without one).
package com.necer.b;

public class b_2 {
    /** Solar term of the day, or "". */
    public String bwb;
    /** Lunar date. */
    public c_2 bvY;
}
