/*
 * Static helpers with no shared state apart from SharedPreferences. They cover form-field JSON in
 * the record shape the server stores, date and serial helpers, window and keyboard utilities,
 * theme and bookmark syncing through ApiClient, and EditText validators. Bookmark toggling reads
 * the stored "bookmarks" list that the sync fills, then saves or deletes a record on the server,
 * and AddBookmark or RemoveBookmark handles the reply.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.lantetro.expo.R;
import com.lantetro.expo.activities.Homepage;
import com.lantetro.expo.util.LayoutUtil;

import app.bookmarks.AddBookmark;
import app.bookmarks.BookmarkListToken;
import app.bookmarks.RemoveBookmark;
import app.bookmarks.SyncBookmarks;
import app.model.Banner;
import app.model.ExpoDetails;
import app.model.Institution;
import app.model.Product;
import app.model.TextPair;
import app.model.Webinar;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.upload.ThemeListToken;
import app.upload.ThemeSync;

import java.io.Closeable;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The helpers every screen shares: reading and building form fields, dates, serial numbers,
 * window styling, themes, bookmarks, field validation, dp and the keyboard. Several screens call
 * the same operation under other names; those are one-line delegates.
 */
public class FormUtils {
    /** The collections that hold the themes and the users' bookmark records. */
    public static final String THEMES_COLLECTION = "2_1596000001";
    /**
     * Also the parent and referenceID of every bookmark save and delete.
     */
    public static final String BOOKMARKS_COLLECTION = "2_1596000002";

    // ---- form fields -------------------------------------------------------------------------

    /**
     * The first value's key ("value", "uniqvalue" or "recordid") of a form field; list replies
     * hold the values under "value", single records under "values". "" when absent or empty.
     */
    public static String getFieldValue(JSONObject field, String key) {
        // The array is chosen by which key the field has: a list reply's {"value":[{"value":"x"}]}
        // with key "value" gives "x". Index 0 means only the first entry is read.
        return LayoutUtil.getValueAt(field, field.has("value") ? "value" : "values", 0, key);
    }

    /**
     * These give the same result as getFieldValue under other names.
     */
    public static String getStringValue(JSONObject field, String key) { return getFieldValue(field, key); }
    public static String readValue(JSONObject field, String key) { return getFieldValue(field, key); }
    public static String jsonString(JSONObject field, String key) { return getFieldValue(field, key); }

    /** A form field with one plain value, in the shape the records store. */
    public static JSONObject createField(String masterid, String label, String type, Object value) throws JSONException {
        JSONObject entry = new JSONObject();
        // A plain field puts the same value in value and uniqvalue, whereas lookup fields pair
        // value with recordid.
        entry.put("value", value);
        entry.put("uniqvalue", value);
        return field(masterid, label, type, entry);
    }

    public static JSONObject buildField(String masterid, String label, String type, Object value) throws JSONException { return createField(masterid, label, type, value); }
    public static JSONObject buildSimpleField(String masterid, String label, String type, Object value) throws JSONException { return createField(masterid, label, type, value); }

    /**
     * A lookup (autofill/dropdown) field: the shown value and the id of the record it points to,
     * with the collection and field the value was looked up in.
     */
    public static JSONObject createLookupField(String masterid, String label, String type, String value, String recordid, String collection, String lookupField) throws JSONException {
        JSONObject entry = new JSONObject();
        entry.put("value", value);
        entry.put("recordid", recordid);
        JSONObject field = field(masterid, label, type, entry);
        // The lookup metadata sits on the field itself, next to the one-entry value array, not
        // inside the entry.
        field.put("lookupcollection", collection);
        field.put("lookupfield", lookupField);
        return field;
    }

    /**
     * The same as createLookupField with an empty lookupfield.
     */
    public static JSONObject buildPairField(String masterid, String label, String type, String value, String recordid, String collection) throws JSONException { return createLookupField(masterid, label, type, value, recordid, collection, ""); }

    private static JSONObject field(String masterid, String label, String type, JSONObject entry) throws JSONException {
        JSONObject field = new JSONObject();
        field.put("masterid", masterid);
        field.put("label", label);
        field.put("type", type);
        // value is always a one-element array, the shape getFieldValue reads at index 0.
        field.put("value", new JSONArray().put(entry));
        return field;
    }

    // ---- dates and serials -------------------------------------------------------------------

    public static String currentDate(String pattern) {
        // A new SimpleDateFormat is made on each call, in the default locale and time zone, so no
        // formatter is shared between threads.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The date re-written from one pattern into another; "" when it does not parse. */
    public static String convertDate(String date, String fromPattern, String toPattern) {
        try {
            // Parsing is lenient by default, so an out-of-range value such as month 13 rolls over
            // instead of failing; only text that cannot be parsed at all gives "".
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    /** Seconds from start to end, both "yyyy-MM-dd HH:mm:ss"; 0 when either does not parse. */
    public static long timeDifference(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Negative when end is before start. For example, 10:00:00 to 10:01:30 on the same day
            // gives 90; dividing the milliseconds by 1000 truncates toward zero.
            return (format.parse(end).getTime() - format.parse(start).getTime()) / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A record's serial number: the current time in milliseconds. */
    public static String serialNumber() {
        // Two calls in the same millisecond return the same serial.
        return String.valueOf(System.currentTimeMillis());
    }

    // ---- window, dp, keyboard, streams -------------------------------------------------------

    /** Lays the screen out under a transparent status bar. */
    public static void styleWindow(Window window) {
        // Lets content draw behind the status bar while the layout stays stable as the system bars
        // show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static int dpToPx(int dp) {
        // Uses the system's display density, not an activity's: 8 dp at density 2.75 gives
        // round(22.0) = 22 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token works whichever view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /** Closes the stream; a failure to close is added to the pending throwable, if any. */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        // With no pending throwable, a failure to close propagates; otherwise it is attached to
        // cause, so the original error stays the one thrown.
        if (cause == null) {
            closeable.close();
        } else {
            try {
                closeable.close();
            } catch (Throwable t) {
                cause.addSuppressed(t);
            }
        }
    }

    // ---- themes ------------------------------------------------------------------------------

    /** The stored theme whose expo key is the given one, or null. */
    public static ExpoDetails findExpoDetails(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.pref_userdata), Context.MODE_PRIVATE);
        // An absent preference parses as the empty list "[]", so the loop runs zero times and null
        // is returned.
        List<ExpoDetails> themes = new Gson().fromJson(prefs.getString("themes", "[]"), new ThemeListToken().getType());
        for (ExpoDetails details : themes) {
            // The first theme with a matching eid wins; later duplicates are never returned.
            if (details.eid.equals(key)) return details;
        }
        return null;
    }

    /** Asks for the themes; ThemeSync stores them. */
    public static void syncThemes(Context context) {
        ApiClient client = new ApiClient(new ThemeSync(context), context, "https://api.example/collection/" + THEMES_COLLECTION + "/collectedinfo", 0);
        client.addParam("from", 0);
        client.execute();
    }

    /** Asks for the user's bookmark records; SyncBookmarks stores them. */
    public static void syncBookmarks(Context context) {
        bookmarksRequest(context, new SyncBookmarks(context)).execute();
    }

    /** The request for the bookmark records saved under the user's mobile, answered to the callback. */
    public static ApiClient bookmarksRequest(Context context, ApiCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.pref_userdata), Context.MODE_PRIVATE);
        ApiClient client = new ApiClient(callback, context, "https://api.example/collection/" + BOOKMARKS_COLLECTION + "/collectedinfo", 0);
        client.addParam("from", 0);
        try {
            JSONObject filter = new JSONObject();
            // The filter id is the master id of the Visitor Mobile field that toggleBookmark
            // writes, so only records saved with the user's mobile come back.
            filter.put("id", "918476416");
            filter.put("value", new JSONArray().put(prefs.getString("mobile", "")));
            client.addParam("filters", new JSONArray().put(filter));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned without being executed, so a caller can add parameters or decide when to run
        // it; syncBookmarks runs it at once.
        return client;
    }

    /** Run as the home screen opens: themes always, the bookmarks of a logged-in user. */
    public static void setup(Homepage homepage) {
        syncThemes(homepage);
        // Bookmarks are fetched only for a logged-in user, whose mobile the request filters on.
        if (homepage.getSharedPreferences(homepage.getString(R.string.pref_userdata), Context.MODE_PRIVATE).getBoolean("logged_in", false)) {
            syncBookmarks(homepage);
        }
    }

    // ---- bookmarks ---------------------------------------------------------------------------

    public static ArrayList<TextPair> getBookmarks(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.pref_userdata), Context.MODE_PRIVATE);
        // Uses the same empty-list default as the themes, so with no stored bookmarks the result
        // is an empty list.
        return new Gson().fromJson(prefs.getString("bookmarks", "[]"), new BookmarkListToken().getType());
    }

    /** The index of the stored pair whose item id (second) is recordId, or -1. */
    public static int indexOfRecord(List<TextPair> bookmarks, String recordId) {
        for (int i = 0; i < bookmarks.size(); i++) {
            // Compares by item id; first holds the bookmark record's own id, which is what a
            // delete uses.
            if (bookmarks.get(i).second.equals(recordId)) return i;
        }
        return -1;
    }

    /**
     * Saves or deletes the bookmark of the one item given (video talk, webinar or institution),
     * by its flag before the click: unbookmarked saves a record, bookmarked deletes the stored one.
     */
    public static void toggleBookmark(Context context, Product expo, Banner videoTalk, Webinar webinar, Institution institution) {
        // One item is expected. Video talk comes first, then webinar, then institution, so
        // institution must be non-null when the other two are null.
        String id = videoTalk != null ? videoTalk.id : webinar != null ? webinar.id : institution.id;
        boolean bookmarked = videoTalk != null ? videoTalk.bookmarked : webinar != null ? webinar.bookmarked : institution.bookmarked;
        if (bookmarked) {
            List<TextPair> bookmarks = getBookmarks(context);
            int index = indexOfRecord(bookmarks, id);
            // A bookmarked flag with no stored record, for example before syncBookmarks has filled
            // the list, does nothing.
            if (index == -1) return;
            ApiClient client = new ApiClient(new RemoveBookmark(context, id), context, "https://api.example/collection/createdata", 0);
            client.addParam("mode", "delete");
            client.addParam("parent", BOOKMARKS_COLLECTION);
            // Deletes by the record id stored as first, not by the item id.
            client.addParam("_id", bookmarks.get(index).first);
            client.execute();
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.pref_userdata), Context.MODE_PRIVATE);
        ApiClient client = new ApiClient(new AddBookmark(context, id), context, "https://api.example/collection/createdata", 0);
        client.addParam("mode", "save");
        client.addParam("parent", BOOKMARKS_COLLECTION);
        // If building the fields fails, formdata stays "" and the save is still sent.
        String formdata = "";
        try {
            JSONArray fields = new JSONArray();
            if (videoTalk != null) {
                // Each type writes its own Type value and a lookup into its own collection; a
                // video talk, for example, stores its title as the shown value and its id as
                // recordid.
                fields.put(createField("716890291", "Type", "dropdown", "Videotalk"));
                fields.put(createLookupField("830405765", "Video Talk", "autofill", videoTalk.title, id, "2_487595823624", "1427894358"));
            } else if (webinar != null) {
                fields.put(createField("716890291", "Type", "dropdown", "Webinar"));
                fields.put(createLookupField("1484434058", "Webinar", "autofill", webinar.title, id, "2_355412112224", "1463227594"));
            } else {
                fields.put(createField("716890291", "Type", "dropdown", "Institution"));
                fields.put(createLookupField("306289028", "Institution", "autofill", institution.name, id, "1594084643102", "1400898540"));
            }
            // The expo id is both the shown value and the recordid, so expo must be non-null here.
            fields.put(createLookupField("838731960", "Expo ID", "autofill", expo.id, expo.id, "1593449715963", "1316372641"));
            // Links the record to the user, with the mobile as the shown value and the user id as
            // recordid; this is the field the bookmarksRequest filter matches.
            fields.put(createLookupField("918476416", "Visitor Mobile", "autofill", prefs.getString("mobile", ""), prefs.getString("userid", ""), "1593320561463", "816543808"));
            formdata = fields.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.addParam("formdata", formdata);
        client.addParam("uid", "2");
        client.addParam("referenceID", BOOKMARKS_COLLECTION);
        client.execute();
    }

    // ---- validation --------------------------------------------------------------------------

    /** False, with the error shown on the field, when it is empty. */
    public static boolean isNotEmpty(EditText field) {
        // Input made only of whitespace counts as empty.
        if (field.getText().toString().trim().isEmpty()) {
            field.setError("This field is required");
            return false;
        }
        return true;
    }

    /** False, with the error shown on the field, when it is empty or does not match the pattern. */
    private static boolean matches(EditText field, Pattern pattern, String error) {
        // The empty check runs first, so an empty field shows the required error rather than the
        // pattern error.
        if (!isNotEmpty(field)) return false;
        // The whole trimmed text must match, not just contain a match.
        if (!pattern.matcher(field.getText().toString().trim()).matches()) {
            field.setError(error);
            return false;
        }
        return true;
    }

    /**
     * Allows letters of any script, spaces, dots, apostrophes and hyphens, so a hyphenated name
     * with an apostrophe passes and any digit fails.
     */
    public static boolean validateName(EditText field) { return matches(field, Pattern.compile("[\\p{L} .'-]+"), "Enter a valid name"); }
    /**
     * Android's EMAIL_ADDRESS pattern, matched against the trimmed text.
     */
    public static boolean validateEmail(EditText field) { return matches(field, Patterns.EMAIL_ADDRESS, "Enter a valid email"); }

    /** The phone field is registered on the picker and must be a valid number of its country. */
    public static boolean isPhoneValid(CountryCodePicker picker, EditText phone) {
        // Registering ties the picker to this field so its validity check reads the number; it is
        // done again on every call.
        picker.registerCarrierNumberEditText(phone);
        // There is no empty check first, so an empty field fails with the phone error rather than
        // the required one.
        if (!picker.isValidFullNumber()) {
            phone.setError("Enter a valid phone number");
            return false;
        }
        return true;
    }
}
