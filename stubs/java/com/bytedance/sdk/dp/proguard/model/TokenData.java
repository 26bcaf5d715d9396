// Stand-in for the content SDK's (DPSdk) token payload, as the content server's token answer carries it.
package com.bytedance.sdk.dp.proguard.model;

import com.google.gson.annotations.SerializedName;

public class TokenData {
    @SerializedName("access_token")
    public String token;
    @SerializedName("expires_in")
    public long expiresIn;
    public String uid;
    @SerializedName("user_type")
    public int userType;
}
