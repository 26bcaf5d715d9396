// Stand-in for the mediation SDK's ad image record (model, not shipped in source).
package com.fenvenex.shadow.mediation.model;

public final class ImageInfo {

    public String url;
    public int width;
    public int height;
}
