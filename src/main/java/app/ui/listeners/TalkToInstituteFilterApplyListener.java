/*
 * Apply button of the institute filter drawer. It reads the selections held in the activity's
 * filterStore, reports each one through FormUploader and groups them into a JSON array. That array
 * is written to the activity's filterJson just before loadPage(0) is called. With nothing
 * selected, no styling or reporting happens and the list is reloaded without filters.
 */
package app.ui.listeners;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lantetro.expo.R;
import com.lantetro.expo.activities.TalkToInstitute;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.upload.FormUploader;

public final class TalkToInstituteFilterApplyListener implements View.OnClickListener {
    public final TalkToInstitute activity;

    public TalkToInstituteFilterApplyListener(TalkToInstitute talkToInstitute) {
        this.activity = talkToInstitute;
    }

    /**
     * With filters selected, styles the button as active, submits each choice, builds filterJson
     * and loads page 0. With none selected, reloadInstitutes runs instead. The drawer closes in
     * both cases.
     */
    public final void onClick(View view) {
        TalkToInstitute talkToInstitute = this.activity;
        ArrayList<String> entries = new ArrayList<>();
        // getSelected is called again on every access instead of being cached, so each read sees
        // the store's current list.
        if (talkToInstitute.filterStore.getSelected().size() > 0) {
            talkToInstitute.binding.filterButton.setBackgroundResource(R.drawable.bg_lghtblu);
            TextView filterButton = talkToInstitute.binding.filterButton;
            // The current typeface family is kept.
            filterButton.setTypeface(filterButton.getTypeface(), Typeface.BOLD);
            talkToInstitute.binding.filterButton.setTextColor(talkToInstitute.getResources().getColor(R.color.black));
            talkToInstitute.binding.filterButton.setText(R.string.filteractv);
            // setCompoundDrawableTintList exists only from API 23 (M), so on older devices the
            // button's drawables keep their tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                talkToInstitute.binding.filterButton.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            }
            // Each selected entry is submitted once and recorded as "label=fieldId", which the
            // grouping below splits again.
            for (int i2 = 0; i2 < talkToInstitute.filterStore.getSelected().size(); i2++) {
                // This runs once per selection, so three selections send three separate
                // submissions before the list loads.
                FormUploader.submitFormData(talkToInstitute, "Filter", "Institution", "", talkToInstitute.filterStore.getSelected().get(i2).label);
                entries.add(talkToInstitute.filterStore.getSelected().get(i2).label + "=" + talkToInstitute.filterStore.getSelected().get(i2).fieldId);
            }
            // Group the selected values by filter id: [{"id": ..., "value": [...]}]
            JSONArray groups = new JSONArray();
            try {
                for (String entry : entries) {
                    // split[0] is the label, which becomes a value, and split[1] is the fieldId,
                    // which names the group.
                    String[] split = entry.split("=");
                    int groupIndex = 0;
                    // Linear search for a group whose id equals this fieldId. groupIndex ends at
                    // -1 when no group matches.
                    while (true) {
                        if (groupIndex >= groups.length()) {
                            groupIndex = -1;
                            break;
                        } else if (groups.getJSONObject(groupIndex).getString("id").equals(split[1])) {
                            break;
                        } else {
                            groupIndex++;
                        }
                    }
                    // Example: entries "A=7", "B=9", "C=7" produce
                    // [{"id":"7","value":["A","C"]},{"id":"9","value":["B"]}], with groups ordered
                    // by first appearance.
                    if (groupIndex == -1) {
                        JSONObject group = new JSONObject();
                        group.put("id", split[1]);
                        JSONArray values = new JSONArray();
                        values.put(split[0]);
                        group.put("value", values);
                        groups.put(group);
                    } else {
                        groups.getJSONObject(groupIndex).getJSONArray("value").put(split[0]);
                    }
                }
            } catch (Exception e) {
                // On a JSON error the loop stops, and the groups built so far are still stored
                // below.
                e.printStackTrace();
            }
            talkToInstitute.filterJson = groups;
            talkToInstitute.loadPage(0);
        } else {
            // In this branch filterJson keeps whatever value it already had.
            talkToInstitute.reloadInstitutes();
        }
        // The drawer closes after either branch, once the list request has been started.
        talkToInstitute.binding.drawerLayout.closeDrawer(Gravity.LEFT);
    }
}
