/*
 * Validates the callback request sheet and, when it passes, posts a form record built from its
 * fields to the backend. Name, email and phone are checked in that order, and at least one course
 * must be checked. The selected courses come from the list that CourseCheckListener maintains. The
 * record is a JSON array of field objects, and the sheet switches to its loading state once the
 * request is sent.
 */
package app.screens;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.model.Course;
import app.network.ApiClient;
import app.util.FormUtils;

public final class SubmitFormClickListener implements View.OnClickListener {
    public final CallbackRequestSheet fragment;

    public SubmitFormClickListener(CallbackRequestSheet bottomSheet) {
        this.fragment = bottomSheet;
    }

    @Override
    public final void onClick(View view) {
        // The && chain short-circuits: each validator runs only if the ones before it passed.
        if (FormUtils.validateName(this.fragment.nameField) && FormUtils.validateEmail(this.fragment.emailField) && FormUtils.isPhoneValid(this.fragment.countryPicker, this.fragment.mobileField)) {
            boolean courseSelected = true;
            // An empty course selection stops here with a toast, and no request is sent.
            if (this.fragment.courses.isEmpty()) {
                Toast.makeText(this.fragment.getActivity(), "Please select a course", Toast.LENGTH_SHORT).show();
                courseSelected = false;
            }
            if (courseSelected) {
                ApiClient apiClient = new ApiClient(this.fragment, this.fragment.getActivity(), "https://api.backend.example/collection/createdata", 0);
                apiClient.addParam("mode", "save");
                apiClient.addParam("parent", "2_953079328916");
                String clientId = this.fragment.institution.id;
                String name = this.fragment.nameField.getText().toString();
                String fullNumberWithPlus = this.fragment.countryPicker.getFullNumberWithPlus();
                String time = this.fragment.timeSpinner.getSelectedItem().toString();
                String email = this.fragment.emailField.getText().toString();
                ArrayList<Course> selectedCourses = this.fragment.courses;
                String institutionName = this.fragment.institution.name;
                String formData = "";
                try {
                    JSONArray fields = new JSONArray();
                    // Each buildField call takes a field id, label, input type and value. The
                    // course field instead goes through CallbackRequestSheet.buildFormJson with
                    // the whole selection.
                    fields.put(FormUtils.buildField("1003467134", "Name", "text", name));
                    fields.put(FormUtils.buildField("386951695", "Mobile", "text", fullNumberWithPlus));
                    // The date is today's date as yyyy-MM-dd: a four-digit year, then a two-digit
                    // month and day.
                    fields.put(FormUtils.buildField("3353498", "Date", "datepicker", FormUtils.currentDate("yyyy-MM-dd")));
                    fields.put(FormUtils.buildField("1105462418", "Time", "text", time));
                    fields.put(FormUtils.buildField("126260918", "Email", "email", email));
                    fields.put(CallbackRequestSheet.buildFormJson("322596713", "Course", "dropdown", selectedCourses));
                    fields.put(FormUtils.buildField("551324281", "Client", "text", clientId));
                    fields.put(FormUtils.buildField("126461176", "Institution", "text", institutionName));
                    formData = fields.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiClient.addParam("formdata", formData);
                apiClient.addParam("uid", "2");
                // The institution id goes out twice, as the Client field and as the referenceID
                // parameter.
                apiClient.addParam("referenceID", this.fragment.institution.id);
                apiClient.addParam("reference", "project");
                apiClient.execute();
                // The sheet is passed as the client's callback, the same way
                // LocationPickerFragment passes itself, with request type 0.
                this.fragment.setLoading(true);
            }
        }
    }
}
