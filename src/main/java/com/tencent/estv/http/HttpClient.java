/*
 * Downloads a URL's whole body into memory with HttpURLConnection. Each call starts a new named
 * thread and reports exactly one outcome to the callback from that thread. The shared instance
 * holds no state, so calls may overlap.
 */
package com.tencent.estv.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes each HTTP GET on a thread of its own and answers through the callback there.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void download(final String url, final HttpFileCallback callback) {
        new Thread(() -> {
            byte[] bytes;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                // Any status outside 200–299 is reported with the server's code and message, and
                // the body is not read.
                if (code < 200 || code >= 300) {
                    callback.onFail(code, connection.getResponseMessage());
                    return;
                }
                try (InputStream in = connection.getInputStream()) {
                    bytes = in.readAllBytes();
                }
            } catch (IOException | RuntimeException e) {
                // Network and stream errors, and runtime errors such as a non-HTTP URL failing the
                // cast, are reported as code -1 with the exception's message, which may be null.
                callback.onFail(-1, e.getMessage());
                return;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // This runs after the finally block has disconnected, so the callback gets the
            // complete array. It sits outside the try, so an exception thrown by onSuccess never
            // turns into onFail.
            callback.onSuccess(bytes);
        }, "estv-download").start();
    }
}
