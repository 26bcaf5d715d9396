// Stand-in for the content SDK's (DPSdk) ad slot key: code id, size (dp) and scene, plus the hash of the
// params that asked for it; equal fields are the same slot.
package com.bytedance.sdk.dp.proguard.ad;

import java.util.Objects;

public final class AdKey {
    public final String codeId;
    public final int width;
    public final int height;
    public final String scene;
    public final int paramsHash;

    public AdKey(String codeId, int width, int height, String scene, int paramsHash) {
        this.codeId = codeId;
        this.width = width;
        this.height = height;
        this.scene = scene;
        this.paramsHash = paramsHash;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdKey)) return false;
        AdKey k = (AdKey) o;
        return width == k.width && height == k.height && paramsHash == k.paramsHash
                && Objects.equals(codeId, k.codeId) && Objects.equals(scene, k.scene);
    }

    @Override
    public int hashCode() {
        return Objects.hash(codeId, width, height, scene, paramsHash);
    }
}
