/*
 * Turns any Volley failure into the owning client's onCancel and drops the error details; without
 * a callback the failure is ignored.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ApiErrorListener implements Response.ErrorListener {
    public final ApiClient owner;

    public ApiErrorListener(ApiClient owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.callback != null) owner.callback.onCancel();
    }
}
