/*
 * Drops a record's pair from the stored "bookmarks" list once a removal reply arrives, then shows
 * a toast. The response and its code are not inspected, so the local list is edited on every
 * reply.
 */
package app.bookmarks;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lantetro.expo.R;

import app.model.TextPair;
import app.network.ApiCallback;
import app.util.FormUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public final class RemoveBookmark implements ApiCallback {
    public final Context context;

    public final String recordId;

    @Override
    public void onResponse(JSONObject response, int code) {
        SharedPreferences userPref = context.getSharedPreferences(context.getString(R.string.pref_userdata), Context.MODE_PRIVATE);

        Gson jsonConverter = new Gson();

        ArrayList<TextPair> bookmarks = jsonConverter.fromJson(userPref.getString("bookmarks", "[]"), new BookmarkListToken().getType());

        // Only the entry at the index this returns is removed. A result of -1 leaves the list as
        // loaded, but the list is still written back and the toast still shows.
        int index = FormUtils.indexOfRecord(bookmarks, recordId);

        if (index != -1) bookmarks.remove(index);

        SharedPreferences.Editor editor = userPref.edit();

        editor.putString("bookmarks", jsonConverter.toJson(bookmarks));

        editor.apply();

        Toast.makeText(context, "Bookmark removed successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {

    }

    public RemoveBookmark(Context context, String recordId) {
        this.context = context;

        this.recordId = recordId;
    }
}
