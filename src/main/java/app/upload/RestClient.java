/*
 * Sends asynchronous OkHttp requests against one base URL with a fixed Authorization header, and
 * hands each result to the caller's Callback.
 */
package app.upload;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RestClient {
    public OkHttpClient client;

    public String baseUrl;

    public String authHeader;

    public RestClient(String baseUrl, String authHeader) {
        String suffix = "/";

        // Adds a trailing slash only when it is missing, so "api" and "api/" both become "api/".
        this.baseUrl = baseUrl.endsWith(suffix) ? baseUrl : baseUrl + suffix;

        this.authHeader = authHeader;

        // The default builder keeps the platform's certificate and hostname checks
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        client = builder.build();
    }

    public void send(String endpoint, String method, String contentType, RequestBody requestBody, Callback callback) {
        // Strips one leading slash, so base "api/" with "/items" gives "api/items", while
        // "//items" still keeps one slash.
        if (endpoint.startsWith("/")) endpoint = endpoint.substring(1);

        Request.Builder builder = new Request.Builder();

        builder.url(baseUrl + endpoint);

        builder.header("Authorization", authHeader);
        builder.header("Content-Type", contentType);

        builder.method(method, requestBody);

        Request request = builder.build();

        client.newCall(request).enqueue(callback);
    }
}
