package app.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lantetro.expo.R;

import i.a.b.j_2;
import i.a.b.o_2;
import i.a.b.p_2;
import i.a.b.w.b;
import i.a.b.w.d;
import i.a.b.w.f;
import i.a.b.w.g_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    public Context context;
    public ApiCallback callback;
    public p_2 requestQueue;
    public String url;
    public int method;
    public JSONObject params = null;
    public SharedPreferences prefs;
    public ApiClient(ApiCallback callback, Context context, String url, int method) {
        this.callback = callback;
        this.context = context;
        this.url = url;
        this.method = method;
        prefs = context.getSharedPreferences(context.getString(R.string.pref_userdata), Context.MODE_PRIVATE);
    }

    public void cancelAll() {
        if (requestQueue != null) {
            synchronized (requestQueue.b) {
                for (o_2 request : requestQueue.b) {
                    request.b();
                }
            }
        }
    }

    public void execute() {
        if(requestQueue == null) {
            Context context = this.context;
            f hurlStack = new f();
            b network = new b(hurlStack);
            File cacheDir = new File(context.getCacheDir(), "volley");
            d cache = new d(cacheDir);
            p_2 mRequestQueue = new p_2(cache, network);
            // stop any running dispatchers, then start fresh cache and network dispatchers
            i.a.b.d cacheDispatcher = mRequestQueue.i;
            if (cacheDispatcher != null) {
                cacheDispatcher.f = true;
                cacheDispatcher.interrupt();
            }
            for (j_2 dispatcher : mRequestQueue.h) {
                if (dispatcher != null) {
                    dispatcher.f = true;
                    dispatcher.interrupt();
                }
            }
            (mRequestQueue.i = new i.a.b.d(mRequestQueue.c, mRequestQueue.d, mRequestQueue.e, mRequestQueue.g)).start();
            for (int index = 0; index < mRequestQueue.h.length; index++) {
                j_2 dispatcher = new j_2(mRequestQueue.d, mRequestQueue.f, mRequestQueue.e, mRequestQueue.g);
                mRequestQueue.h[index] = dispatcher;
                dispatcher.start();
            }
            requestQueue = mRequestQueue;
        }
        if(params == null) {
            url = url + "&index=mathrubhumiexpo";
            Log.d("postdata", url);
        } else {
            addParam("index", "mathrubhumiexpo");
            Log.d("postdata", url + "\n" + params.toString());
        }
        o_2 request = new g_2(url, params, new ApiResponseListener(this), new ApiErrorListener(this)) {
            @Override
            public Map<String, String> h() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("X_API_KEY", prefs.getString("apitoken", ""));
                return headers;
            }
        };
        request.j = false;
        request.m = new i.a.b.f(0, 1, 1f);
        // enqueue the request; uncached requests go straight to the network queue
        p_2 queue = requestQueue;
        request.i_3 = queue;
        synchronized (queue.b) {
            queue.b.add(request);
        }
        request.h_4 = queue.a.incrementAndGet();
        request.a("add-to-queue");
        (!request.j ? queue.d : queue.c).add(request);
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
        return url.replaceFirst("^[a-z]+://[^/]+", base);
    }

    public void addParam(String key, Object value) {
        if(params == null) params = new JSONObject();
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
