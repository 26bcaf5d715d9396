// Stand-in for the necer calendar library's lunar date (not served): the lunar month and day as
// Chinese text, filled from the served cn.6tail lunar library by com.necer.g.c_2.
package com.necer.b;

public class c_2 {
    /** Lunar month, e.g. "八月". */
    public String bwm;
    /** Lunar day, e.g. "初五". */
    public String bwl;
}
