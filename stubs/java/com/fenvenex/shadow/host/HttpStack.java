// Stand-in for the shadow SDK's host HTTP hook (host, not shipped in source): a host may perform
// the SDK's requests itself; without one, com.mooc.network uses OkHttp.
package com.fenvenex.shadow.host;

import java.io.IOException;
import java.util.Map;

public interface HttpStack {

    /** Sends the request (method 0 GET, 1 POST form) and returns the body; throws on failure. */
    String execute(int method, String url, Map<String, String> params, int timeoutMs) throws IOException;
}
