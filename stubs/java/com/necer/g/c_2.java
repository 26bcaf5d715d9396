// Stand-in for the necer calendar library's date utility (not served): builds a day's calendar
// date, handing the lunar date and solar term on to the served cn.6tail lunar library.
package com.necer.g;

import com.necer.b.b_2;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.joda.time.LocalDate;

public class c_2 {
    public static b_2 y(LocalDate date) {
        Lunar lunar = Solar.fromYmd(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth()).getLunar();
        com.necer.b.c_2 lunarDate = new com.necer.b.c_2();
        lunarDate.bwm = lunar.getMonthInChinese() + "月";
        lunarDate.bwl = lunar.getDayInChinese();
        b_2 result = new b_2();
        result.bvY = lunarDate;
        result.bwb = lunar.getJieQi();
        return result;
    }
}
