package com.belvalio.haoyong.weather.net.bean;

import java.util.List;

/**
 * One city's weather as the server answers it (JSON names = field names), plus what the app keeps
 * with it: regioncode, isLocation, location and refreshTime.
 */
public class WeatherBean {
    public String regioncode = "";
    public String city = "";
    public boolean isLocation;
    public Location location;
    /** When this answer arrived (ms). */
    public long refreshTime;

    public String wt = "";
    public String wtid = "";
    public String tc = "";
    public String wdir = "";
    public String ws = "";
    public String rh = "";
    public String aqi = "";
    public String aqiLevel = "";
    public FallsBean falls;
    public List<WtablesNewBean> wtablesNew;
    public List<YbdsBean> ybds;
    public List<YbhsBean> ybhs;
    public List<LifesBean> lifes;
    public List<WarnsBean> warns;
    public CctvBean cctv;

    public void setLocation(Location location) {
        this.location = location;
    }

    /** Rain of the next two hours: a description and the rate of each step. */
    public static class FallsBean {
        public String desc = "";
        public List<String> rss;
    }

    /** Today and tomorrow. */
    public static class WtablesNewBean {
        public String date = "";
        public String tcr = "";
        public String wt = "";
        public String wtid = "";
    }

    /** One forecast day: day (wtq) and night (wtn) weather and temperatures. */
    public static class YbdsBean {
        public String fct = "";
        public String wtq = "";
        public String wtqid = "";
        public String wtn = "";
        public String wtnid = "";
        public String tcd = "";
        public String tcn = "";
        public String wdir = "";
        public String ws = "";
        public String aqi = "";
        public String aqiLevel = "";
    }

    /** One forecast hour. */
    public static class YbhsBean {
        public String fct = "";
        public String tc = "";
        public String wt = "";
        public String wtid = "";
        public String sunrise = "";
        public String sunset = "";
    }

    public static class LifesBean {
        public String name = "";
        public String level = "";
        public String desc = "";
    }

    public static class WarnsBean {
        public String name = "";
        public String level = "";
        public String desc = "";
        public String time = "";
    }

    public static class CctvBean {
        public String video_url = "";
        public String cover = "";
        public String ptime = "";
        public String title = "";
    }
}
