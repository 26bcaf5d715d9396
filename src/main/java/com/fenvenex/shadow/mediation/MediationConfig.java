package com.fenvenex.shadow.mediation;

import android.app.Application;

import com.fenvenex.shadow.base.ShadowAdListener;
import com.fenvenex.shadow.base.ShadowAdProvider;
import com.fenvenex.shadow.base.ShadowShowListener;
import com.fenvenex.shadow.base.ShadowViewListener;
import com.fenvenex.shadow.base.UserInfo;
import com.fenvenex.shadow.mediation.api.PlanProvider;

/**
 * Settings passed to MediationProxy.init. The fields are public and mutable, so they can still
 * change after build.
 */
public final class MediationConfig {

    public ShadowAdProvider adProvider;
    public UserInfo adInfo;
    public ShadowAdListener adListener;
    public PlanProvider cacheProvider;
    public ShadowShowListener showListener;
    public ShadowViewListener viewListener;
    public Application mApplication;
    public boolean debug;
    /**
     * This field is package-private, unlike the others, so only classes in this package read it.
     */
    boolean ready;

    /**
     * Private constructor, so instances come only from Builder.build.
     */
    private MediationConfig() {
    }

    /**
     * Each setter returns this for chaining. A value that is never set stays null or false in the
     * built config.
     */
    public static final class Builder {
        private Application mApplication;
        private ShadowAdProvider adProvider;
        private UserInfo adInfo;
        private ShadowAdListener adListener;
        private PlanProvider cacheProvider;
        private ShadowShowListener showListener;
        private ShadowViewListener viewListener;
        private boolean debug;
        private boolean ready;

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
         * Each call makes a new config object from the builder's current values. Configs built
         * from one builder share the same provider and listener instances.
         */
        public final MediationConfig build() {
            MediationConfig config = new MediationConfig();
            config.mApplication = mApplication;
            config.adProvider = adProvider;
            config.adInfo = adInfo;
            config.adListener = adListener;
            config.cacheProvider = cacheProvider;
            config.ready = ready;
            config.showListener = showListener;
            config.viewListener = viewListener;
            config.debug = debug;
            return config;
        }
    }
}
