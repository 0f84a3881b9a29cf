/*
 * Rebuilds the stored bookmark list from a server reply and replaces "bookmarks" in the user-data
 * preferences with it. Each record in "data" becomes a TextPair of the record's "id" and an
 * activity record id found among its "collectedform" fields. This is the same list that
 * AddBookmark appends to and RemoveBookmark edits. When "success" is false nothing is written, and
 * a missing key throws JSONException before the save.
 */
package app.bookmarks;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantetro.expo.R;

import app.model.TextPair;
import app.network.ApiCallback;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncBookmarks implements ApiCallback {
    public final Context context;

    @Override
    public void onResponse(JSONObject response, int code) throws JSONException {
        JSONObject results = response.getJSONObject("results");

        // Saved only when success is true; otherwise the list is discarded.
        ArrayList<TextPair> bookmarks = new ArrayList<>();

        if (results.getBoolean("success")) {
            JSONArray jsonArray = results.getJSONArray("data");

            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(index);

                JSONArray jsonArray2 = jsonObject2.getJSONArray("collectedform");

                // Reset for each record, so a record with no matching field gets an empty activity
                // id rather than the previous record's.
                String _activityId = "";

                String activityType = "";

                // Field order matters: the type field (masterid "716890291") must come before the
                // id field, because the id rules test activityType as it stands when they reach a
                // field. Example: fields [type "Webinar", webinar id "R9"] give (record id, "R9"),
                // while the reverse order gives (record id, "").
                for (int index2 = 0; index2 < jsonArray2.length(); index2++) {
                    JSONObject jsonObject3 = jsonArray2.getJSONObject(index2);

                    if (jsonObject3.getString("masterid").equals("716890291")) {
                        JSONArray jsonArray3 = jsonObject3.getJSONArray("value");

                        // An empty value array clears the type, so no id rule can match on later
                        // fields.
                        if (jsonArray3.length() > 0) {
                            activityType = jsonObject3.getJSONArray("value").getJSONObject(0).getString("value");
                        } else {
                            activityType = "";
                        }
                    }

                    // Only the rule for the current activity type can set the id, and a later
                    // matching field overwrites an earlier one.
                    if (activityType.equals("Videotalk") && jsonObject3.getString("masterid").equals("830405765")) {
                        JSONArray jsonArray3 = jsonObject3.getJSONArray("value");

                        if (jsonArray3.length() > 0) {
                            _activityId = jsonObject3.getJSONArray("value").getJSONObject(0).getString("recordid");
                        } else {
                            _activityId = "";
                        }
                    }

                    if (activityType.equals("Webinar") && jsonObject3.getString("masterid").equals("1484434058")) {
                        JSONArray jsonArray3 = jsonObject3.getJSONArray("value");

                        if (jsonArray3.length() > 0) {
                            _activityId = jsonObject3.getJSONArray("value").getJSONObject(0).getString("recordid");
                        } else {
                            _activityId = "";
                        }
                    }

                    if (activityType.equals("Institution") && jsonObject3.getString("masterid").equals("306289028")) {
                        JSONArray jsonArray3 = jsonObject3.getJSONArray("value");

                        if (jsonArray3.length() > 0) {
                            _activityId = jsonObject3.getJSONArray("value").getJSONObject(0).getString("recordid");
                        } else {
                            _activityId = "";
                        }
                    }
                }

                bookmarks.add(new TextPair(jsonObject2.getString("id"), _activityId));
            }

            Gson jsonConverter = new Gson();

            SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.pref_userdata), Context.MODE_PRIVATE).edit();

            editor.putString("bookmarks", jsonConverter.toJson(bookmarks));

            editor.apply();
        }
    }

    @Override
    public void onCancel() {

    }

    public SyncBookmarks(Context context) {
        this.context = context;
    }
}
