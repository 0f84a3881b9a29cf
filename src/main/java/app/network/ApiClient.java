/*
 * Sends one JSON request through Volley and hands the outcome to an ApiCallback. The constructor
 * fixes the callback, URL and method, and addParam may fill a JSON body. execute then builds the
 * queue on first use, adds the index parameter, attaches the stored API token and enqueues the
 * request. Two listener classes hold the client and call its callback, echoing method as the code,
 * and resolve can redirect every URL to another server.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lantetro.expo.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    public Context context;
    public ApiCallback callback;
    public RequestQueue requestQueue;
    public String url;
    /**
     * Used both as the Volley HTTP method (0 is GET, 1 is POST) and as the code echoed to the
     * callback, so request codes must be valid method values.
     */
    public int method;
    /**
     * Stays null until addParam runs; execute uses null to choose between putting the index in the
     * URL or in the body.
     */
    public JSONObject params = null;
    public SharedPreferences prefs;
    public ApiClient(ApiCallback callback, Context context, String url, int method) {
        this.callback = callback;
        this.context = context;
        this.url = url;
        this.method = method;
        prefs = context.getSharedPreferences(context.getString(R.string.pref_userdata), Context.MODE_PRIVATE);
    }

    /**
     * Volley skips delivery of cancelled requests, so neither listener runs and the callback hears
     * nothing.
     */
    public void cancelAll() {
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
        }
    }

    public void execute() {
        if(requestQueue == null) {
            BasicNetwork network = new BasicNetwork(new HurlStack());
            File cacheDir = new File(context.getCacheDir(), "volley");
            DiskBasedCache cache = new DiskBasedCache(cacheDir);
            RequestQueue mRequestQueue = new RequestQueue(cache, network);
            // stop any running dispatchers, then start fresh cache and network dispatchers
            mRequestQueue.start();
            // the queue holds this client's one request, so its dispatchers stop once it finishes
            mRequestQueue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) mRequestQueue.stop();
            });
            requestQueue = mRequestQueue;
        }
        if(params == null) {
            // Joining with '&' assumes the URL already carries a query string.
            url = url + "&index=mathrubhumiexpo";
            Log.d("postdata", url);
        } else {
            addParam("index", "mathrubhumiexpo");
            Log.d("postdata", url + "\n" + params.toString());
        }
        Request<JSONObject> request = new JsonObjectRequest(resolve(url), params, new ApiResponseListener(this), new ApiErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // This is the token VerifyNumberFragment stores after login; until then the header
                // is sent empty.
                headers.put("X_API_KEY", prefs.getString("apitoken", ""));
                return headers;
            }
        };
        // With caching off, every call reaches the server and no reply is kept on disk.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));
        // enqueue the request; uncached requests go straight to the network queue
        requestQueue.add(request);
    }

    /**
     * The one place the server setting is read: with the system property "expo.server" set to a
     * base URL (e.g. http://127.0.0.1:8080), every request of the app goes to that host instead of
     * the one its URL names, websockets included; unset, URLs stay as they are.
     */
    public static String resolve(String url) {
        String base = System.getProperty("expo.server", "");
        if (base.isEmpty()) return url;
        if (url.startsWith("ws")) base = base.replaceFirst("^http", "ws");
        // The pattern swaps the lowercase scheme plus host and port for base, keeping path and
        // query. With an https base, a wss URL first turns base into wss, so only the host
        // changes.
        return url.replaceFirst("^[a-z]+://[^/]+", base);
    }

    public void addParam(String key, Object value) {
        // The body is created on first use; a value JSONObject rejects, such as a non-finite
        // number, is only logged and left out.
        if(params == null) params = new JSONObject();
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
