// Stand-in for the scene SDK's host work handle (not shipped in source): the host says whether
// scene work may run and hears its result.
package com.ellefen.android.core;

public interface WorkHandle {

    boolean isAllowed();

    void notifyResult(boolean shown);
}
