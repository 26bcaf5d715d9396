// Stands in for the scene SDK's AdData: a scene event and the texts a scene popup shows.
package com.ellefen.android.data.ad;

public class AdData {
  public String name;
  public String url;
  public String content;
  public int type;
}
