// Stand-in for the analytics SDK's (AppLog) init config, under the name its callers use: app id and
// channel, plus the int and the two flags the caller sets (kept as given; the stand-in reads only appId).
package com.bytedance.applog;

public class j {
    public final String appId;
    public final String channel;
    public int mode;
    public boolean I;
    public boolean b;

    public j(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public j ab(int mode) {
        this.mode = mode;
        return this;
    }
}
