/*
 * Small view helpers. An instance wraps an Activity so a screen can hide its soft keyboard through
 * FormUtils. The static methods read one string out of a JSON form field's array and inflate a
 * layout using the parent's context.
 */
package com.lantetro.expo.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.FormUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Layout helpers: reading one value out of a form field, inflating a row, and (held by a screen)
 * hiding that screen's keyboard.
 */
public class LayoutUtil {
    public final Activity activity;

    public LayoutUtil(Activity activity) {
        this.activity = activity;
    }

    public void hideKeyboard() {
        FormUtils.hideKeyboard(activity);
    }

    /** The key of the index-th entry of the field's array arrayKey; "" when absent or empty. */
    public static String getValueAt(JSONObject field, String arrayKey, int index, String key) {
        JSONArray values = field.optJSONArray(arrayKey);
        // An absent array, an index out of range and an entry that is not a JSON object all return
        // "", so callers always get a non-null string.
        if (values == null || values.optJSONObject(index) == null) return "";
        return values.optJSONObject(index).optString(key, "");
    }

    /**
     * parent is used only for its context. root and attach go straight to LayoutInflater, so with
     * attach true and a non-null root, the view is added to root and root is what comes back.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }
}
