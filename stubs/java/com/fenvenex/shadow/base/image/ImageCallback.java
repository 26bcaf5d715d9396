// Stand-in for the shadow SDK's image load callback (base library). ImageLoadCallback/onLoaded is
// this type under another name.
package com.fenvenex.shadow.base.image;

import android.graphics.drawable.Drawable;

public interface ImageCallback {

    void onSuccess(Drawable drawable);

    void onException(Exception e);
}
