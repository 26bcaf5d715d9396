/*
 * Read and write view of one ad's content: ids, text, icon and cover URLs, app and package names,
 * download, landing, deeplink and video links, image mode and platform.
 */
package com.fenvenex.shadow.mediation.api;

public interface AdData {

    String getId();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    String getAppName();

    String getPackageName();

    String getDownloadUrl();

    String getLandingUrl();

    String getVideoUrl();

    int getImageMode();

    String getPlatform();

    void setSourceType(int sourceType);

    void setId(String id);

    void setSourceId(String id);

    void setLandingUrl(String url);

    void setDeeplink(String dl);

    void setTitle(String title);

    void setDesc(String desc);

    void setIconUrl(String url);

    void setCoverUrl(String url);

    void setDownloadUrl(String url);

    void setPackageName(String pck);

    void setAppName(String name);

}
