// Stand-in for the shadow SDK's request crypto hook (base library): the host may set one on
// SdkContext to encrypt request params and decrypt response bodies; none is set by default.
package com.fenvenex.shadow.base;

import java.util.Map;

public interface ParamInterceptor {

    Map<String, String> encrypt(Map<String, String> params);

    String decrypt(String body);
}
