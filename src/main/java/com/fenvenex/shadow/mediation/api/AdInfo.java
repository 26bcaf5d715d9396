/*
 * Read-only view of a loaded ad: text, images, app identity, its URL, download, deeplink and
 * landing targets, platform info and extras, plus a reportExposure action and an isDownloadable
 * flag.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.model.ImageInfo;
import com.fenvenex.shadow.mediation.model.PlatformInfo;

import java.util.List;
import java.util.Map;

public interface AdInfo {

    String getButtonText();

    String getTitle();

    int getSourceType();

    List<ImageInfo> getImageList();

    String getIconUrl();

    String getDesc();

    String getAppName();

    String getPackageName();

    int getImageMode();

    String getUrl();

    String getDownloadUrl();

    String getDeeplink();

    String getLandingUrl();

    PlatformInfo getPlatformInfo();

    void reportExposure();

    boolean isDownloadable();

    Map<String, String> getExtras();

}
