package com.bytedance.sdk.dp;

/**
 * Desc: DPSDK 初始化配置，由 {@link Builder} 构建
 */
public final class DPSdkConfig {

    private boolean debug;
    private boolean needInitAppLog = true;
    private String partner;
    private String secureKey;
    private String appId;
    private String oldPartner;
    private String oldUUID;
    private InitListener initListener;

    private DPSdkConfig() {
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isNeedInitAppLog() {
        return needInitAppLog;
    }

    public String getPartner() {
        return partner;
    }

    public String getSecureKey() {
        return secureKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getOldPartner() {
        return oldPartner;
    }

    public String getOldUUID() {
        return oldUUID;
    }

    public InitListener getInitListener() {
        return initListener;
    }

    /**
     * 初始化结果回调
     */
    public interface InitListener {
        void onInitComplete(boolean success);
    }

    public static final class Builder {
        private final DPSdkConfig config = new DPSdkConfig();

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        /** false when the host app initializes AppLog itself */
        public Builder needInitAppLog(boolean need) {
            config.needInitAppLog = need;
            return this;
        }

        public Builder partner(String partner) {
            config.partner = partner;
            return this;
        }

        public Builder secureKey(String secureKey) {
            config.secureKey = secureKey;
            return this;
        }

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder oldPartner(String oldPartner) {
            config.oldPartner = oldPartner;
            return this;
        }

        public Builder oldUUID(String oldUUID) {
            config.oldUUID = oldUUID;
            return this;
        }

        public Builder initListener(InitListener listener) {
            config.initListener = listener;
            return this;
        }

        public DPSdkConfig build() {
            return config;
        }
    }
}
