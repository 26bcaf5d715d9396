// Stands in for the scene SDK's AdConfig (a scene page's config; no member is read by the shipped code).
package com.ellefen.android.impl.ad.config;

public class AdConfig {
}
