// Stand-in for the xm ad SDK's extra ad data (how the ad is rendered, e.g. "rewardvideojs").
package com.fenvenex.xm;

public class AdExtra {
    public String renderType;
}
