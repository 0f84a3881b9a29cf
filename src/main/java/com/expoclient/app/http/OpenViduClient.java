/*
 * Builds each request from the base URL and a path, adds the stored auth and content type headers,
 * and queues it on this instance's own OkHttp client. The newest instance is kept in a static
 * field so that release can cancel its calls and close its pooled connections.
 */
package com.expoclient.app.http;

import app.network.ApiClient;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Calls the video server's REST API with the Basic auth header; answers reach the callback off the
 * main thread.
 */
public class OpenViduClient {
    public static OpenViduClient current;
    public final OkHttpClient client = new OkHttpClient();
    public final String baseUrl;
    public final String auth;

    public OpenViduClient(String baseUrl, String auth) {
        this.baseUrl = baseUrl;
        this.auth = auth;
        current = this;
    }

    public void send(String path, String method, String contentType, RequestBody body, Callback callback) throws IOException {
        post(path, method, contentType, body, callback);
    }

    public void post(String path, String method, String contentType, RequestBody body, Callback callback) {
        // The regex strips one trailing slash from the base, so a base ending in "/" and a path
        // starting with "/" join with a single slash before ApiClient.resolve.
        String url = ApiClient.resolve(baseUrl.replaceAll("/$", "") + path);
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", auth)
                .header("Content-Type", contentType)
                .method(method, body)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Drops the last client's queued calls and pooled connections.
     */
    public static void release() {
        OpenViduClient last = current;
        if (last != null) {
            last.client.dispatcher().cancelAll();
            last.client.connectionPool().evictAll();
            current = null;
        }
    }
}
