// Stand-in for the content SDK's (DPSdk) token answer: {"code":0,"msg":..,"did":..,"data":{token data}}.
package com.bytedance.sdk.dp.proguard.response;

import com.bytedance.sdk.dp.proguard.model.TokenData;

public class TokenResponse {
    public int code;
    public String msg;
    public String did;
    private TokenData data;

    public TokenData getData() {
        return data;
    }
}
