// Stand-in for the xm ad SDK's ad model: the fields the tail dialogs bind, filled by the host (the
// real SDK fills them from the ad server's response).
package com.fenvenex.xm.core;

import com.fenvenex.xm.AdExtra;
import com.fenvenex.xm.ImageInfo;

import java.util.List;

public class AdInfo {
    public String title;
    public String desc;
    public String iconUrl;
    public String label;
    public int peopleNum;
    public float rating;
    public List<ImageInfo> imageList;
    public boolean showFakeClose;
    public AdExtra adExtra;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLabel() {
        return label;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public float getRating() {
        return rating;
    }

    public List<ImageInfo> getImageList() {
        return imageList;
    }

    public boolean isShowFakeClose() {
        return showFakeClose;
    }
}
