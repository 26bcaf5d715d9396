// Stand-in for the common SDK's ShuMei settings (SDK internals, not shipped): the organization
// the ShuMei device-id service is registered under.
package com.xm.xmcommon.interfaces.config;

public class ShuMeiParamConfig {
    private final String organization;

    public ShuMeiParamConfig(String organization) {
        this.organization = organization;
    }

    public String getOrganization() {
        return organization;
    }
}
