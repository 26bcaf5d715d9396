// Stand-in for an ad from an ad network (model): the ad networks are not rebuilt, so a loaded ad
// is a plain placeholder whose content comes from the plan item it was loaded for.
package com.fenvenex.shadow.mediation.model;

import com.fenvenex.shadow.mediation.api.AdInfo;
import com.fenvenex.shadow.mediation.api.MediationAd;
import com.fenvenex.shadow.mediation.plan.PlanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceholderAd implements MediationAd, AdInfo, ShowableAd {

    protected final PlanItem item;
    protected final String slotKey;
    public boolean exposed;

    public PlaceholderAd(String slotKey, PlanItem item) {
        this.slotKey = slotKey;
        this.item = item;
    }

    @Override
    public PlanItem getPlanItem() {
        return item;
    }

    public String getSlotKey() {
        return slotKey;
    }

    @Override
    public String getTitle() {
        return item.platform + " " + item.tagId;
    }

    @Override
    public String getDesc() {
        return slotKey;
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    public int getSourceType() {
        return item.adsType;
    }

    @Override
    public List<ImageInfo> getImageList() {
        return new ArrayList<>();
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getAppName() {
        return item.platform;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public int getImageMode() {
        return 0;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getDownloadUrl() {
        return null;
    }

    @Override
    public String getDeeplink() {
        return null;
    }

    @Override
    public String getLandingUrl() {
        return null;
    }

    @Override
    public PlatformInfo getPlatformInfo() {
        return new PlatformInfo(item.platform, item.appId, item.tagId);
    }

    @Override
    public void reportExposure() {
        exposed = true;
    }

    @Override
    public boolean isDownloadable() {
        return false;
    }

    @Override
    public Map<String, String> getExtras() {
        return new HashMap<>();
    }
}
