// Stand-in for the shadow SDK's link config store (config, not shipped in source): the context
// the link config reads prefs with and the built-in URL provider (the host's HostLinks).
package com.fenvenex.shadow.config;

import android.content.Context;

import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.host.HostLinks;

public final class LinkConfigStore {

    public static final LinkConfigStore instance = new LinkConfigStore();

    public Context context = SdkContext.get().getContext();
    public HostLinks urlProvider = new HostLinks() {
    };
}
