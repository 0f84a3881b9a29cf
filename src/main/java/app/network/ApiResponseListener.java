/*
 * Delivers a successful Volley reply to the owning client's callback, passing the client's method
 * value back as the code.
 */
package app.network;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponseListener implements Response.Listener<JSONObject> {
    public final ApiClient owner;

    public ApiResponseListener(ApiClient owner) {
        this.owner = owner;
    }

    /**
     * Hands the reply to the client's callback with the request code the client was given. The
     * visit and analytics records have no callback.
     */
    @Override
    public void onResponse(JSONObject response) {
        if (owner.callback == null) return;
        // A JSONException from the callback, such as a missing key in the reply, is only logged,
        // so that request ends silently.
        try {
            owner.callback.onResponse(response, owner.method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
