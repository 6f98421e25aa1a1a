/*
 * Receives the outcome of one download: exactly one of the two methods is called per request.
 */
package com.tencent.estv.http;

/**
 * Called on HttpClient's download thread.
 */
public interface HttpFileCallback {
    /**
     * bytes holds the whole response body.
     */
    void onSuccess(byte[] bytes);

    /**
     * code is the HTTP status, or -1 when the request itself failed.
     */
    void onFail(int code, String msg);
}
