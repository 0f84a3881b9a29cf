/*
 * Shows an institution's courses as a list that loads 30 at a time. loadCourses requests a page
 * from the expo's courses collection, searched by the institution's name, starting at the given
 * offset. onResponse turns each item's collectedform entries into a Course, appends it and records
 * the server's total. The scroll listener asks for the next page when the last item is on screen,
 * and the isLoading flag, set by loadCourses and cleared by onResponse and onCancel, keeps one
 * request in flight. On success, a host activity that is an InstitutionDetail gets the same list
 * and its primary button is shown.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantetro.expo.R;
import com.lantetro.expo.activities.InstitutionDetail;

import app.adapters.CourseAdapter;
import app.model.Attachment;
import app.model.Course;
import app.model.Institution;
import app.model.Product;
import app.network.ApiCallback;
import app.network.ApiClient;

import app.util.FormUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstitutionCoursesFragment extends Fragment implements ApiCallback {
    public Institution institution;
    /**
     * totalChilds holds the server's course count and stays 0 until the first response, so no
     * paging can happen before it.
     */
    public int firstVisibleItem, childCount, itemCount, totalChilds;
    public ArrayList<Course> courses = new ArrayList<>();
    public RecyclerView recyclerView;
    public CourseAdapter courseAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Starts true so scrolling cannot start a page load before the first response arrives.
     */
    public boolean isLoading = true;
    public ProgressBar progressBar;
    public TextView errorMsg;
    public Button retryButton;
    public Product expo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_courses, container, false);

        institution = getArguments().getParcelable("institution");
        expo = getArguments().getParcelable("expo");
        recyclerView = view.findViewById(R.id.instcrs);
        progressBar = view.findViewById(R.id.prgrs);
        errorMsg = view.findViewById(R.id.errormsg);
        retryButton = view.findViewById(R.id.retrybt);
        // loads the next page once the list is scrolled to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can request more.
                if(dy > 0) {
                    if (courses.size() < totalChilds) {
                        childCount = layoutManager.getChildCount();
                        itemCount = layoutManager.getItemCount();
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                        if (!isLoading) {
                            // True when the last item is visible: e.g. 8 children shown from
                            // position 22 of 30 items gives 30 >= 30, so the next page is
                            // requested from offset 30.
                            if ((childCount + firstVisibleItem) >= itemCount) {
                                loadCourses(courses.size());
                            }
                        }
                    }
                }
            }
        });

        retryButton.setOnClickListener(new ReloadClickListener(this));

        courseAdapter = new CourseAdapter(getActivity(), courses, expo, institution);
        recyclerView.setAdapter(courseAdapter);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Runs after the adapter is set because loadCourses(0) calls
        // courseAdapter.notifyDataSetChanged.
        loadCourses(0);
        return view;
    }

    public final void setErrorState(boolean enabled) {
        errorMsg.setVisibility(enabled ? View.VISIBLE : View.GONE);
        retryButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCancel() {
        setLoading(false);
        // The error view appears only when nothing is shown, so a failed later page keeps the
        // loaded courses visible.
        if(courses.isEmpty()) {
            setErrorState(true);
        }
        // Cleared so a later scroll can request the page again.
        isLoading = false;
    }

    @Override
    public void onResponse(JSONObject response, int requestType) throws JSONException {

        // Responses arriving after the fragment has left its activity are dropped.
        if(getActivity() == null)
            return;

        if (requestType == 0) {
            setLoading(false);
            // Cleared before the success check, so a response with success false does not block
            // later loads.
            isLoading = false;
            JSONObject results = response.getJSONObject("results");
            if (results.getBoolean("success")) {

                JSONArray courseData = results.getJSONArray("data");
                totalChilds = results.getInt("totalchilds");
                for (int i = 0; i < courseData.length(); i++) {
                    JSONObject object = courseData.getJSONObject(i);
                    JSONArray form = object.getJSONArray("collectedform");
                    String id = object.getString("id"), name = "", image = "",
                            subTitle = "", eligibility = "";
                    ArrayList<Attachment> docs = new ArrayList<>();
                    // Each form entry is matched by its label; unknown labels are ignored, and a
                    // label that never appears leaves its field as an empty string.
                    for(int j = 0; j < form.length(); j++) {
                        JSONObject val = form.getJSONObject(j);
                        if(val.getString("label").equals("system_item_name")) {
                            name = FormUtils.getFieldValue(val, "value");
                        }
                        if(val.getString("label").equals("system_item_small_image")) {
                            // The image takes "uniqvalue", unlike the other fields, which take
                            // "value".
                            image = FormUtils.getFieldValue(val, "uniqvalue");
                        }
                        if(val.getString("label").equals("system_item_type")) {
                            eligibility = FormUtils.getFieldValue(val, "value");
                        }
                        if(val.getString("label").equals("system_item_subtitle")) {
                            subTitle = FormUtils.getFieldValue(val, "value");
                        }
                    }
                    // docs stays empty here, and the last two arguments are empty strings.
                    courses.add(new Course(id, name, image, eligibility, subTitle, docs, "", ""));
                }
                courseAdapter.notifyDataSetChanged();

                if (getActivity() instanceof InstitutionDetail) {
                    InstitutionDetail activity = (InstitutionDetail) getActivity();
                    activity.binding.primaryButton.setVisibility(View.VISIBLE);
                    // The activity gets a reference to this same list, so later pages appended
                    // here are also visible through activity.courses.
                    activity.courses = courses;
                }
            }
        }
    }

    public final void loadCourses(int offset) {
        // Offset 0 starts over: spinner on, error hidden and the list cleared, so a retry does not
        // show stale courses.
        if (offset == 0) {
            setLoading(true);
            setErrorState(false);
            courses.clear();
            courseAdapter.notifyDataSetChanged();
        }

        String url = "https://api.example/collection/" + expo.coursesCollection + "/collectedinfo";

        ApiClient client = new ApiClient(this, getActivity(), url, 0);
        client.addParam("from", offset);
        client.addParam("size", 30);
        client.addParam("search", institution.name);
        client.execute();
        // Set once the request is sent, so scroll events wait for its response or cancellation.
        isLoading = true;
    }

    public final void setLoading(boolean enabled) {
        progressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
