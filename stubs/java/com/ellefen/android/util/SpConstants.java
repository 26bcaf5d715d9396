// Stands in for the scene SDK's SpConstants (broadcast action sent on unlock).
package com.ellefen.android.util;

public final class SpConstants {
  public static final String screenOnAction = "com.ellefen.android.action.SCREEN_ON";
}
