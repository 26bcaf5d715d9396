// Stand-in for the common SDK's attribution callback (SDK internals, not shipped).
package com.xm.xmcommon.interfaces;

public interface IAttributionInfoCallback {
    void onSuccess(String srcqid);

    void onFailed(String message);
}
