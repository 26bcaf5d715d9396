// Stand-in for the shadow SDK's base facade interface (base library, not shipped in source):
// the part of SdkContext that SDK modules hold on to.
package com.fenvenex.shadow.base;

import android.content.Context;
import android.os.Handler;

import com.mooc.network.core.Request;

import java.util.Date;
import java.util.Map;

public interface ShadowFace {

    Context getContext();

    Handler getMainHandler();

    String getPollingUrl();

    boolean isHttpUrl(String url);

    ParamInterceptor getParamInterceptor();

    boolean isDebug();

    UserInfo getUserInfo();

    AppInfo getAppInfo();

    Map<String, String> getCommonParams();

    String encode(String value);

    void addRequest(Request<?> request);

    String formatDate(Date date);

    boolean isToday(String date);

    int toInt(String s);
}
