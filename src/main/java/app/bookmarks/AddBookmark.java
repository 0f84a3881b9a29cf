/*
 * Handles the server's reply to a bookmark save. When "success" is true, it shows a toast and
 * appends a TextPair to the "bookmarks" JSON list in the user-data preferences. The pair holds the
 * bookmark id the server returned and the record id that was saved. When "success" is false,
 * nothing is shown or stored.
 */
package app.bookmarks;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lantetro.expo.R;

import app.model.TextPair;
import app.network.ApiCallback;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddBookmark implements ApiCallback {
    public final Context context;

    public final String recordId;

    @Override
    public void onResponse(JSONObject response, int code) throws JSONException {
        // Reads the reply's "results" object. A missing key throws JSONException to the
        // caller before anything is stored.
        JSONObject results = response.getJSONObject("results");

        if (results.getBoolean("success")) {
            Toast.makeText(context, "Bookmark saved successfully", Toast.LENGTH_SHORT).show();

            // getString throws JSONException when "data" is missing, and by then the toast has
            // already been shown.
            String updateId = results.getString("data");

            SharedPreferences userPref = context.getSharedPreferences(context.getString(R.string.pref_userdata), Context.MODE_PRIVATE);

            Gson jsonConverter = new Gson();

            // A missing key yields "[]", so the first bookmark starts from an empty list.
            ArrayList<TextPair> bookmarks = jsonConverter.fromJson(userPref.getString("bookmarks", "[]"), new BookmarkListToken().getType());

            // The pair is appended as it is, so saving the same record twice stores two pairs.
            bookmarks.add(new TextPair(updateId, recordId));

            SharedPreferences.Editor editor = userPref.edit();

            editor.putString("bookmarks", jsonConverter.toJson(bookmarks));

            editor.apply();
        }
    }

    @Override
    public void onCancel() {

    }

    public AddBookmark(Context context, String recordId) {
        this.context = context;

        this.recordId = recordId;
    }
}
