/*
 * Turns a server reply listing theme records into a list of ExpoDetails. It stores that list as
 * Gson JSON under "themes" in the user-data preferences, replacing whatever list was there. Each
 * record in "data" holds a "collectedform" array of fields. onResponse copies the recognised
 * fields, matched by "masterid" or by "label", into 34 local strings and builds one ExpoDetails
 * per record. Nothing is written when "success" is false, and a JSONException from any missing key
 * ends the call before the save, leaving the stored list as it was. onCancel does nothing.
 */
package app.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantetro.expo.R;

import app.model.ExpoDetails;
import app.network.ApiCallback;
import app.util.FormUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeSync implements ApiCallback {
    /**
     * Supplies the preferences file name and the preferences themselves.
     */
    public final Context context;

    @Override
    public void onResponse(JSONObject response, int code) throws JSONException {
        // A reply without "results", or without a boolean "success" inside it, throws here before
        // anything is touched.
        JSONObject results = response.getJSONObject("results");

        // Built fresh on each call, so the saved list holds only this reply's records; an empty
        // "data" array saves "[]".
        ArrayList<ExpoDetails> themes = new ArrayList<>();

        if (results.getBoolean("success")) {
            JSONArray jsonArray = results.getJSONArray("data");

            // One ExpoDetails per record, in the order the server sent them.
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(index);

                JSONArray jsonArray2 = jsonObject2.getJSONArray("collectedform");

                // Every string starts empty and is reset for each record, so a value the record
                // lacks stays "" rather than carrying over from the previous record.
                String bgImg = "", underlyingImg = "", logoImg = "", label = "", eid = "", eidImg = "", draftColor = "", eidShare = "", eidShareImg = "", eidPrint = "", eidPrintImg = "";
                String eidIcon1Img = "", eidIcon1Act = "", eidIcon2Img = "", eidIcon2Act = "", eidIcon3Img = "", eidIcon3Act = "";
                String appIcon1Img = "", appIcon1Act = "", appIcon2Img = "", appIcon2Act = "", appIcon3Img = "", appIcon3Act = "";
                String appDspIcon1Img = "", appDspIcon1Act = "", appDspIcon2Img = "", appDspIcon2Act = "", appDspIcon3Img = "", appDspIcon3Act = "";
                String eidAddIcon = "", mainAlphabetText = "", subAlphabetText = "";
                String callBgColor = "", filterBgColor = "";

                // The checks below are independent ifs, not else-ifs. Each field is tested against
                // every rule, and when two fields in one record match the same rule, the later
                // field wins. Field order matters only for that overwrite.
                for (int index2 = 0; index2 < jsonArray2.length(); index2++) {
                    JSONObject jsonObject3 = jsonArray2.getJSONObject(index2);

                    // Every field meets both masterid rules and label rules, so each field must
                    // carry both keys. A field lacking either one makes getString throw
                    // JSONException, which aborts the whole sync before anything is saved.
                    if (jsonObject3.getString("masterid").equals("1304208248")) {
                        // Each rule passes either "value" or "uniqvalue" to
                        // FormUtils.getFieldValue, and the choice is made per rule: bgImg reads
                        // "value" while eid reads "uniqvalue". Keep a rule's key with it when
                        // moving or editing it.
                        bgImg = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("masterid").equals("1493666400")) {
                        underlyingImg = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("masterid").equals("1367529540")) {
                        logoImg = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("masterid").equals("81673254")) {
                        label = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("masterid").equals("664854027")) {
                        eid = FormUtils.getFieldValue(jsonObject3, "uniqvalue");
                    }
                    if (jsonObject3.getString("masterid").equals("1031839723")) {
                        eidImg = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("masterid").equals("834335589")) {
                        draftColor = FormUtils.getFieldValue(jsonObject3, "uniqvalue");
                    }
                    if (jsonObject3.getString("masterid").equals("516116420")) {
                        eidShare = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("masterid").equals("1193617425")) {
                        eidShareImg = FormUtils.getFieldValue(jsonObject3, "uniqvalue");
                    }
                    if (jsonObject3.getString("masterid").equals("1104336602")) {
                        eidPrint = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("masterid").equals("1104336602")) {
                        eidPrint = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("masterid").equals("997437667")) {
                        eidPrintImg = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("masterid").equals("293014563")) {
                        eidIcon1Img = FormUtils.getFieldValue(jsonObject3, "uniqvalue");
                    }
                    // From here on, some rules match on the field's "label" text instead of its
                    // masterid. equals is exact and case-sensitive, so any difference in the label
                    // leaves the variable as "".
                    if (jsonObject3.getString("label").equals("EP-ICON1-SELECTED-IMAGE-iOS")) {
                        eidIcon1Act = FormUtils.getFieldValue(jsonObject3, "uniqvalue");
                    }
                    if (jsonObject3.getString("masterid").equals("1296220820")) {
                        eidIcon2Img = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("masterid").equals("1565276262")) {
                        eidIcon2Act = FormUtils.getFieldValue(jsonObject3, "uniqvalue");
                    }
                    if (jsonObject3.getString("label").equals("EP-ICON2-SELECTED-IMAGE-iOS")) {
                        eidIcon3Img = FormUtils.getFieldValue(jsonObject3, "uniqvalue");
                    }
                    if (jsonObject3.getString("masterid").equals("1557536584")) {
                        eidIcon3Act = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("masterid").equals("1291563916")) {
                        appIcon1Img = FormUtils.getFieldValue(jsonObject3, "uniqvalue");
                    }
                    if (jsonObject3.getString("label").equals("EP-ICON3-SELECTED-IMAGE-iOS")) {
                        appIcon1Act = FormUtils.getFieldValue(jsonObject3, "uniqvalue");
                    }
                    if (jsonObject3.getString("masterid").equals("597684601")) {
                        appIcon2Img = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("masterid").equals("588844869")) {
                        appIcon2Act = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("masterid").equals("1225551017")) {
                        appIcon3Img = FormUtils.getFieldValue(jsonObject3, "uniqvalue");
                    }
                    if (jsonObject3.getString("label").equals("EPD-ICON1-SELECTED-IMAGE-iOS")) {
                        appIcon3Act = FormUtils.getFieldValue(jsonObject3, "uniqvalue");
                    }
                    if (jsonObject3.getString("masterid").equals("1375618923")) {
                        appDspIcon1Img = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("masterid").equals("1076848089")) {
                        appDspIcon1Act = FormUtils.getFieldValue(jsonObject3, "uniqvalue");
                    }
                    if (jsonObject3.getString("label").equals("EPD-ICON2-SELECTED-IMAGE-iOS")) {
                        appDspIcon2Img = FormUtils.getFieldValue(jsonObject3, "uniqvalue");
                    }
                    if (jsonObject3.getString("masterid").equals("95304724")) {
                        appDspIcon2Act = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("masterid").equals("1382562308")) {
                        appDspIcon3Img = FormUtils.getFieldValue(jsonObject3, "uniqvalue");
                    }
                    if (jsonObject3.getString("label").equals("EPD-ICON3-SELECTED-IMAGE-iOS")) {
                        appDspIcon3Act = FormUtils.getFieldValue(jsonObject3, "uniqvalue");
                    }
                    if (jsonObject3.getString("masterid").equals("305719438")) {
                        eidAddIcon = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    // mainAlphabetText comes from the field labelled "EPD-TITLE" and
                    // subAlphabetText from a masterid rule; both read "value".
                    if (jsonObject3.getString("label").equals("EPD-TITLE")) {
                        mainAlphabetText = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("masterid").equals("416060783")) {
                        subAlphabetText = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    // The two colour rules match by label only, so a form that renames either
                    // label leaves its value as "".
                    if (jsonObject3.getString("label").equals("FIL-BGCOLOR")) {
                        filterBgColor = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                    if (jsonObject3.getString("label").equals("CALL-BGCOLOR")) {
                        callBgColor = FormUtils.getFieldValue(jsonObject3, "value");
                    }
                }

                // Arguments follow the ExpoDetails constructor's order, which differs from the
                // order the locals are declared in: filterBgColor goes before callBgColor. All of
                // them are Strings, so a swap still compiles. Example: a record with id "7" whose
                // only recognised field has masterid "81673254" yields an ExpoDetails with id "7"
                // and label set to what getFieldValue returns. Every other string stays "".
                // getString("id") throws if the record has no id.
                themes.add(new ExpoDetails(jsonObject2.getString("id"), bgImg, underlyingImg, logoImg, label, eid, eidImg, draftColor, eidShare, eidShareImg,
                        eidPrint, eidPrintImg, eidIcon1Img, eidIcon1Act, eidIcon2Img, eidIcon2Act, eidIcon3Img, eidIcon3Act,
                        appIcon1Img, appIcon1Act, appIcon2Img, appIcon2Act, appIcon3Img, appIcon3Act,
                        appDspIcon1Img, appDspIcon1Act, appDspIcon2Img, appDspIcon2Act, appDspIcon3Img, appDspIcon3Act,
                        eidAddIcon, mainAlphabetText, subAlphabetText, filterBgColor, callBgColor));

            }

            Gson jsonConverter = new Gson();

            SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.pref_userdata), Context.MODE_PRIVATE).edit();

            editor.putString("themes", jsonConverter.toJson(themes));

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after this sees the new list.
            editor.apply();
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * No other state is kept, so each onResponse works only from its own reply.
     */
    public ThemeSync(Context context) {
        this.context = context;
    }
}
