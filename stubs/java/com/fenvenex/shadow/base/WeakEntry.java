// Stand-in for the shadow SDK's weak listener holder (base library).
package com.fenvenex.shadow.base;

import java.lang.ref.WeakReference;

public final class WeakEntry<T> extends WeakReference<T> {

    public WeakEntry(T referent) {
        super(referent);
    }
}
