// Stand-in for the mooc network library's text request with fixed params (not served).
package com.mooc.network.request;

import com.fenvenex.shadow.base.NetResponse;

import java.util.Map;

public class PostRequest extends ParamsRequest {

    private final Map<String, String> params;

    public PostRequest(int method, String url, Map<String, String> params, NetResponse.ResponseListener listener) {
        super(method, url, listener);
        this.params = params;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
