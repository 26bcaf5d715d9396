package com.bytedance.sdk.dp.proguard.init;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.proguard.api.TokenApi;
import com.bytedance.sdk.dp.proguard.model.TokenData;
import com.bytedance.sdk.dp.proguard.net.NetCallback;
import com.bytedance.sdk.dp.proguard.net.NetClient;
import com.bytedance.sdk.dp.proguard.response.TokenResponse;
import com.bytedance.sdk.dp.proguard.token.TokenWatcher;
import com.bytedance.sdk.dp.proguard.utils.Logger;
import com.bytedance.sdk.dp.proguard.utils.SpStore;

/**
 * Desc: 获取并保存 token
 */
public class TokenHelper {

    private static final String TAG = "TokenHelper";

    /**
     * 请求 token 失败重试次数
     */
    int failCount = 0;

    /**
     * 唯一实例
     */
    private static volatile TokenHelper instance;
    /**
     * token 存储
     */
    SpStore store;
    /**
     * token
     */
    public String token;
    /**
     * uid
     */
    public String uid;
    /**
     * 用户类型
     */
    public int userType;
    /**
     * token 过期时间 单位毫秒
     */
    long expireTime;

    /**
     * 禁止构造实例
     */
    private TokenHelper() {
        store = SpStore.get("DPSdk-token");
    }

    /**
     * 单例模式
     *
     * @return 实例
     */
    public static TokenHelper getInstance() {
        // Double-checked locking. Because instance is volatile, another thread never sees a partly
        // built helper.
        if (instance == null) {
            synchronized (TokenHelper.class) {
                if (instance == null) {
                    instance = new TokenHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 通知 token 请求结果
     *
     * @param result 是否成功
     */
    final void notifyResult(boolean result) {
        InitHelper.notifyInitComplete(result);
        TokenWatcher.getInstance().onTokenResult();
    }

    /**
     * 请求 token
     */
    public final void requestToken() {
        NetClient.getInstance();
        TokenApi.fetch(new NetCallback() {
            @Override
            public void onSuccess(Object data) {
                TokenResponse entity = (TokenResponse) data;
                Logger.log(TAG, "token success from server");

                // 提取 token 并存储
                TokenData tokenData = entity.getData();
                token = tokenData.token;
                // expiresIn is in seconds: 3600 puts expiry at now + 3,600,000 ms. The 1000L keeps
                // the product a long.
                expireTime = System.currentTimeMillis() + tokenData.expiresIn * 1000L;
                uid = tokenData.uid;
                userType = tokenData.userType;

                // These keys are read back in InitHelper's config listener. The did stored here
                // decides whether the next start may reuse the token.
                store.putString("tk", token, false);
                store.putLong("ti", expireTime, false);
                store.putString("uid", uid, false);
                store.sp.edit().putInt("ut", userType).apply();
                store.putString("did", entity.did, false);

                // 通知结果
                notifyResult(true);
            }

            @Override
            public void onFailure(int code, String message, @Nullable Object error) {
                Logger.log(TAG, "token failure: " + code + ", " + message);
                // Only failure code 1 is retried, and only once until failCount is reset to 0 when
                // config loads. A success does not reset it. Other codes and a second failure
                // report false.
                if ((code == 1)
                        && (failCount < 1)) { // 重试一次
                    failCount++;
                    requestToken();
                } else {
                    notifyResult(false);
                }
            }
        });
    }

}
