/*
 * Receives a request's JSON reply with its code, or a failure signal.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;

public interface ApiCallback {
    void onResponse(JSONObject response, int code) throws JSONException;
    void onCancel();
}
