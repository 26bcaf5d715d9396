// Stands in for the scene SDK's AdConstants (slot and scene keys, test level).
package com.ellefen.android;

public final class AdConstants {
  /** Scene key and slot key of the wifi popup. */
  public static final String wifiScene = "scene_wifi";
  /** Slot key and scene key of the wallpaper task. */
  public static final String wallpaperSlot = "slot_wallpaper";
  public static final String wallpaperScene = "scene_wallpaper";
  /** 0: every gate applies; 1: activation skipped; 2: also interval, count and protect time skipped. */
  public static int testLevel = 0;
}
