/*
 * Holds the collaborators and flags the mediation layer runs with: an Application, an ad provider,
 * listeners, a PlanProvider, an image loader, an HTTP stack, host links, custom params, and debug
 * and ready flags. Callers fill a Builder through chained setters and call build, which copies
 * each builder field into a fresh MediationConfig. MediationProxy.init then hands that object to
 * MediationManager. The fields stay public and mutable after build, so a later assignment changes
 * what every holder of that instance sees.
 */
package com.fenvenex.shadow.mediation;

import android.app.Application;

import com.fenvenex.shadow.base.ShadowAdListener;
import com.fenvenex.shadow.base.ShadowAdProvider;
import com.fenvenex.shadow.base.ShadowShowListener;
import com.fenvenex.shadow.base.ShadowViewListener;
import com.fenvenex.shadow.base.UserInfo;
import com.fenvenex.shadow.host.CustomParams;
import com.fenvenex.shadow.host.HostLinks;
import com.fenvenex.shadow.host.HttpStack;
import com.fenvenex.shadow.host.ImageLoader;
import com.fenvenex.shadow.mediation.api.PlanProvider;

public final class MediationConfig {

    public ShadowAdProvider adProvider;
    public UserInfo userInfo;
    public ShadowAdListener adListener;
    public PlanProvider cacheProvider;
    public ShadowShowListener showListener;
    public ShadowViewListener viewListener;
    public Application mApplication;
    public boolean debug;
    public ImageLoader imageLoader;
    public CustomParams customParams;
    public HttpStack httpStack;
    public HostLinks hostLinks;
    /**
     * Package-private, so code outside this package cannot read or write it directly;
     * Builder.setInitialized is the one way to set it.
     */
    boolean ready;

    /**
     * Private, so Builder.build is the only way to obtain an instance.
     */
    private MediationConfig() {
    }

    /**
     * Each setter stores its value and returns this for chaining, and fields never set keep Java
     * defaults (null, false). There is no setter for userInfo, so build always copies null into it
     * unless the field is assigned on the config afterwards.
     */
    public static final class Builder {
        private Application mApplication;
        private ShadowAdProvider adProvider;
        private UserInfo userInfo;
        private ShadowAdListener adListener;
        private PlanProvider cacheProvider;
        private ShadowShowListener showListener;
        private ShadowViewListener viewListener;
        private boolean debug;
        private boolean ready;
        private ImageLoader imageLoader;
        private CustomParams customParams;
        private HttpStack httpStack;
        private HostLinks hostLinks;

        public final Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public final Builder setCustomParams(CustomParams customParams) {
            this.customParams = customParams;
            return this;
        }

        public final Builder setHttpStack(HttpStack httpStack) {
            this.httpStack = httpStack;
            return this;
        }

        public final Builder setHostLinks(HostLinks hostLinks) {
            this.hostLinks = hostLinks;
            return this;
        }

        /**
         * The argument goes into the config's ready field; no field is named initialized.
         */
        public final Builder setInitialized(boolean initialized) {
            this.ready = initialized;
            return this;
        }

        public final Builder setApplication(Application application) {
            this.mApplication = application;
            return this;
        }

        public final Builder setAdProvider(ShadowAdProvider adProvider) {
            this.adProvider = adProvider;
            return this;
        }

        public final Builder setAdListener(ShadowAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public final Builder setCacheProvider(PlanProvider cacheProvider) {
            this.cacheProvider = cacheProvider;
            return this;
        }

        public final Builder setShowListener(ShadowShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public final Builder setViewListener(ShadowViewListener viewListener) {
            this.viewListener = viewListener;
            return this;
        }

        public final Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Each call returns a new object, so one builder can produce several configs. Objects
         * passed to the setters are shared by reference, not copied.
         */
        public final MediationConfig build() {
            MediationConfig config = new MediationConfig();
            config.mApplication = mApplication;
            config.adProvider = adProvider;
            config.userInfo = userInfo;
            config.adListener = adListener;
            config.cacheProvider = cacheProvider;
            config.ready = ready;
            config.showListener = showListener;
            config.viewListener = viewListener;
            config.debug = debug;
            config.imageLoader = imageLoader;
            config.customParams = customParams;
            config.httpStack = httpStack;
            config.hostLinks = hostLinks;
            return config;
        }
    }
}
