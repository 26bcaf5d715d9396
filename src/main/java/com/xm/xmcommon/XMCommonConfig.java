/*
 * Immutable init settings assembled through the nested Builder. Each setter stores one value on
 * the builder and returns the builder for chaining. build hands the builder to the private
 * constructor, which copies the three values into final fields that only getters expose. Nothing
 * is checked along the way, so any value never set stays null.
 */
package com.xm.xmcommon;

import com.xm.xmcommon.interfaces.config.ShuMeiParamConfig;

/**
 * What the host app passes to XMCommonManager.init: its app type id (required), its qid and the
 * ShuMei settings (the device-id module starts only when an organization is set).
 */
public class XMCommonConfig {
    private final String appTypeId;
    private final String appQid;
    private final ShuMeiParamConfig shuMeiParamConfig;

    private XMCommonConfig(Builder builder) {
        appTypeId = builder.appTypeId;
        appQid = builder.appQid;
        shuMeiParamConfig = builder.shuMeiParamConfig;
    }

    public String getAppTypeId() {
        return appTypeId;
    }

    public String getAppQid() {
        return appQid;
    }

    public ShuMeiParamConfig getShuMeiParamConfig() {
        return shuMeiParamConfig;
    }

    public static class Builder {
        private String appTypeId;
        private String appQid;
        private ShuMeiParamConfig shuMeiParamConfig;

        public Builder setAppTypeId(String appTypeId) {
            this.appTypeId = appTypeId;
            return this;
        }

        public Builder setAppQid(String appQid) {
            this.appQid = appQid;
            return this;
        }

        public Builder setShuMeiParamConfig(ShuMeiParamConfig shuMeiParamConfig) {
            this.shuMeiParamConfig = shuMeiParamConfig;
            return this;
        }

        /**
         * Every call makes a new config from the builder's current values, so later setter calls
         * leave configs already built unchanged.
         */
        public XMCommonConfig build() {
            return new XMCommonConfig(this);
        }
    }
}
