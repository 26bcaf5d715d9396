// Stand-in for the xm ad SDK's click report: where a gesture went down and up on a view, and the
// view's size.
package com.fenvenex.xm;

public class TouchInfo {
    public int actionX;
    public int actionY;
    public int upX;
    public int upY;
    public int width;
    public int height;
}
