// Stand-in for the mooc network library's text request with form params (not served);
// toolbox.ParamsRequest is this type under another name.
package com.mooc.network.request;

import com.fenvenex.shadow.base.NetResponse;
import com.mooc.network.core.Request;

public class ParamsRequest extends Request<String> {

    public ParamsRequest(int method, String url, NetResponse.ResponseListener listener) {
        super(method, url, listener);
    }

    @Override
    protected String parse(String body) {
        return body;
    }
}
