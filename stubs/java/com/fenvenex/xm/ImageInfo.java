// Stand-in for the xm ad SDK's image entry of an ad (its URL).
package com.fenvenex.xm;

public class ImageInfo {
    public String url;

    public ImageInfo(String url) {
        this.url = url;
    }
}
