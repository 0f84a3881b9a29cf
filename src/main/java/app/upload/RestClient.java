package app.upload;

import n.Callback;
import n.OkHttpClient;
import n.Request;
import n.RequestBody;

/**
 * Sends asynchronous requests against one base URL, with the same Authorization header on every
 * call.
 */
public class RestClient {
    public OkHttpClient client;

    public String baseUrl;

    public String authHeader;

    public RestClient(String baseUrl, String authHeader) {
        String suffix = "/";

        this.baseUrl = baseUrl.endsWith(suffix) ? baseUrl : baseUrl + suffix;

        this.authHeader = authHeader;

        // The default builder keeps the platform's certificate and hostname checks
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        client = new OkHttpClient(builder);
    }

    public void send(String endpoint, String method, String contentType, RequestBody requestBody, Callback callback) {
        if (endpoint.startsWith("/")) endpoint = endpoint.substring(1);

        Request.Builder builder = new Request.Builder();

        builder.f(baseUrl + endpoint);

        builder.c("Authorization", authHeader);
        builder.c("Content-Type", contentType);

        builder.method(method, requestBody);

        Request request = builder.b();

        // enqueue returns at once, and the callback runs later on the client's worker thread.
        client.newCall(request).enqueue(callback);
    }
}
