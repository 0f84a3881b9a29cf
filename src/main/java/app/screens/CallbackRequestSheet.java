/*
 * Presents a bottom-sheet callback request form for one institution. onCreateView reads the
 * institution, a course list, a label and a title from the arguments, wires the name, mobile,
 * email, country-code and time inputs, and adds one checkbox per course. Close, submit and each
 * checkbox pass this sheet to separate listener classes. A successful server response shows a
 * toast and dismisses the sheet, buildFormJson turns courses into a JSON form entry, and
 * setLoading swaps the submit button for a progress bar.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.hbb20.CountryCodePicker;
import com.lantetro.expo.R;

import app.model.Course;
import app.model.Institution;
import app.network.ApiCallback;
import app.upload.SpinnerAdapter;

import app.util.FormUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallbackRequestSheet extends BottomSheetDialogFragment implements ApiCallback{
    public Institution institution;
    public ArrayList<Course> courses = new ArrayList<>();
    public CountryCodePicker countryPicker;
    public EditText nameField, mobileField, emailField;
    public AppCompatSpinner timeSpinner;
    public Button submitButton;
    public ProgressBar progressBar;

    /**
     * The caller must supply an arguments bundle holding "institution", "courses", "label" and
     * "epdtitle", and the bundle itself must not be null.
     */
    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rqtcalback, container, false);
        ImageView close = view.findViewById(R.id.close);
        timeSpinner = view.findViewById(R.id.time);
        TextView label = view.findViewById(R.id.alllbl), epd = view.findViewById(R.id.epdtitle);
        progressBar = view.findViewById(R.id.prgrs);
        nameField = view.findViewById(R.id.nameet);
        mobileField = view.findViewById(R.id.mobet);
        submitButton = view.findViewById(R.id.submitbt);
        emailField = view.findViewById(R.id.emailet);
        countryPicker = view.findViewById(R.id.ccp);
        FlexboxLayout crslay = view.findViewById(R.id.crslay);
        // Links the mobile field to the picker so the library reads the typed number together with
        // the chosen country code.
        countryPicker.registerCarrierNumberEditText(mobileField);
        SpinnerAdapter timeAdapter = new SpinnerAdapter(getActivity(),
                Arrays.asList(getResources().getStringArray(R.array.timefilter)));
        timeSpinner.setAdapter(timeAdapter);
        institution = getArguments().getParcelable("institution");
        ArrayList<Course> courses = getArguments().getParcelableArrayList("courses");

        label.setText(getArguments().getString("label"));
        epd.setText(getArguments().getString("epdtitle"));

        // Both callbacks are empty, so the chosen time lives only in timeSpinner's current
        // selection.
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        close.setOnClickListener(new CancelClickListener(this));
        submitButton.setOnClickListener(new SubmitFormClickListener(this));

        for(Course c : courses) {
            CheckBox box = new CheckBox(getActivity());
            box.setText(c.name);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            FlexboxLayout.LayoutParams p = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // Only a bottom margin of 5 dp is set, which spaces the rows when the flexbox wraps
            // the boxes.
            p.setMargins(0, 0, 0, FormUtils.dpToPx(5));
            box.setLayoutParams(p);
            // Each box carries its own course to the listener, so a check change can be matched to
            // that course.
            box.setOnCheckedChangeListener(new CourseCheckListener(this, c));
            crslay.addView(box);
        }

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because a DialogFragment applies its style when it builds the dialog,
        // which happens after onCreate and before onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public void onResponse(JSONObject response, int requestType) throws JSONException {
        // A response that arrives after the sheet has left its activity is dropped, since the
        // toast needs a context.
        if(getActivity() == null)
            return;
        JSONObject results = response.getJSONObject("results");
        // Only a true "success" closes the sheet; on false it stays open with no message, and a
        // missing key throws JSONException.
        if(results.getBoolean("success")) {
            Toast.makeText(getActivity(), "Your request has been saved successfully. will contact you soon", Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    /**
     * Example: two courses give a "value" array of two objects that differ only in value (the
     * name) and recordid (the id), sharing the fixed collection and fieldid strings; an empty list
     * gives an empty array.
     */
    public static JSONObject buildFormJson(String masterid, String label, String type, ArrayList<Course> courses) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("type", type);
        obj.put("masterid", masterid);
        obj.put("label", label);
        JSONArray vals = new JSONArray();
        for(Course c : courses) {
            JSONObject ci = new JSONObject();
            ci.put("value", c.name);
            ci.put("recordid", c.id);
            ci.put("collection", "1593774100089");
            ci.put("fieldid", "322596713");
            vals.put(ci);
        }
        obj.put("value", vals);
        return obj;
    }

    @Override
    public void onCancel() {
        setLoading(false);
    }

    /**
     * true hides the submit button while a request runs so it cannot be tapped again; false
     * reverses this. Needs the views looked up in onCreateView.
     */
    public final void setLoading(boolean enabled) {
        progressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        submitButton.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }
}
