// Stand-in for the shadow SDK's network response holder (base library, not shipped in source):
// the body of a successful request, or the error of a failed one.
package com.fenvenex.shadow.base;

public final class NetResponse<T> {

    public final T body;
    public final Exception error;
    public final int statusCode;

    public NetResponse(int statusCode, T body, Exception error) {
        this.statusCode = statusCode;
        this.body = body;
        this.error = error;
    }

    public interface ResponseListener<T> {

        void onResponse(NetResponse<T> response);

        void onErrorResponse(NetResponse<T> response);
    }
}
