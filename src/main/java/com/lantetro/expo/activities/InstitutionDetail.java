/*
 * Reads the institution and the expo from the intent and fills the header from the institution at
 * once. loadDetails then asks for the record with request code 0. A successful answer builds a
 * fresh pager adapter with three pages, each given the same institution and expo arguments, and
 * links the tab layout to the pager. A cancelled request only brings back the retry button, whose
 * listener is handed this activity. courses starts empty, so refresh passes whatever it holds at
 * the moment it runs.
 */
package com.lantetro.expo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lantetro.expo.R;
import com.squareup.picasso.Picasso;

import app.adapters.TabPagerAdapter;
import app.model.Course;
import app.model.ExpoDetails;
import app.model.Institution;
import app.model.Product;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.screens.CallbackRequestSheet;
import app.screens.CouncellorFragment;
import app.screens.InstitutionCoursesFragment;
import app.screens.InstitutionTabsFragment;
import app.ui.listeners.InstitutionBookmarkListener;
import app.ui.listeners.InstitutionDetailFinishListener;
import app.ui.listeners.InstitutionDetailLoadListener;
import app.ui.listeners.InstitutionDetailTabListener;
import app.util.FormUtils;
import view.binding.DetailScreenBinding;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One institution, read from the "bundle" extra ("institution", "expo"). The header shows at once;
 * the About, Courses and Counsellors pages are built when the institution's record answers, as
 * CourseDetail does for a course. The courses the Courses page loads are kept for the callback
 * request sheet.
 */
public class InstitutionDetail extends AppCompatActivity implements ApiCallback {

    public DetailScreenBinding binding;
    public Institution institution;
    public Product expo;
    public ArrayList<Course> courses = new ArrayList<>();
    public TabPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FormUtils.styleWindow(getWindow());
        View view = getLayoutInflater().inflate(R.layout.activity_institutiondetail, null, false);
        binding = new DetailScreenBinding((RelativeLayout) view, Homepage.requireView(view, R.id.closebt),
                Homepage.requireView(view, R.id.coverimg), Homepage.requireView(view, R.id.logocard),
                Homepage.requireView(view, R.id.logo), Homepage.requireView(view, R.id.nametv),
                Homepage.requireView(view, R.id.location), Homepage.requireView(view, R.id.coursesbt),
                Homepage.requireView(view, R.id.contentlay), Homepage.requireView(view, R.id.tab_layout),
                Homepage.requireView(view, R.id.instcard), Homepage.requireView(view, R.id.retrybt),
                Homepage.requireView(view, R.id.viewPager), Homepage.requireView(view, R.id.bkmrkbt));
        setContentView(binding.rootView);

        // The bundle and both parcelables must be present; a missing institution or expo makes the
        // header code or loadDetails throw.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        institution = bundle.getParcelable("institution");
        expo = bundle.getParcelable("expo");

        binding.title.setText(institution.name);
        binding.subtitle.setText(institution.location);
        // Both images load from the same base path plus a file name taken from the institution.
        // The null callback means load failures are not reported.
        Picasso.get().load("https://cdn.example/images/" + institution.image).into(binding.coverImage, null);
        Picasso.get().load("https://cdn.example/images/" + institution.logo).into(binding.icon, null);
        // The icon starts in the bookmark state the institution arrived with;
        // InstitutionBookmarkListener receives this activity.
        binding.bookmarkIcon.setImageResource(institution.bookmarked ? R.drawable.bookmark_blue : R.drawable.bookmark);

        binding.image.setOnClickListener(new InstitutionDetailFinishListener(this));
        binding.bookmarkIcon.setOnClickListener(new InstitutionBookmarkListener(this));
        binding.primaryButton.setOnClickListener(new InstitutionDetailTabListener(this));
        binding.secondaryButton.setOnClickListener(new InstitutionDetailLoadListener(this));
        loadDetails();
    }

    /**
     * Asks for the institution's record (the institutions collection is
     * expo.institutionsCollection); the retry button shows again only if this request fails.
     */
    public final void loadDetails() {
        // The button is hidden while the request is in flight, so it cannot start a second one;
        // onCancel shows it again.
        binding.secondaryButton.setVisibility(View.GONE);
        ApiClient client = new ApiClient(this, this, "https://api.example/collection/selectedcollection", 0);
        client.addParam("collectionid", expo.institutionsCollection);
        client.addParam("_id", institution.id);
        client.execute();
    }

    @Override
    public void onResponse(JSONObject response, int code) throws JSONException {
        // When success is false nothing is built and the retry button stays hidden; only onCancel
        // brings it back.
        if (code == 0 && response.getJSONObject("results").getBoolean("success")) {
            // A new adapter is built each time, so a retry that succeeds replaces the pages
            // instead of adding three more.
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            addPage(new InstitutionTabsFragment(), "About");
            addPage(new InstitutionCoursesFragment(), "Courses");
            addPage(new CouncellorFragment(), "Counsellors");
            binding.pager.setAdapter(pagerAdapter);
            // Linking after setAdapter lets the tab layout make one tab per page of the adapter
            // just set, with About first.
            binding.tabs.setupWithViewPager(binding.pager);
        }
    }

    /**
     * Every page gets the same two arguments, institution and expo. Its title is appended in step
     * with it, so fragments and titles stay index-aligned and the call order is the page order.
     */
    private void addPage(Fragment fragment, String title) {
        Bundle args = new Bundle();
        args.putParcelable("institution", institution);
        args.putParcelable("expo", expo);
        fragment.setArguments(args);
        pagerAdapter.fragments.add(fragment);
        pagerAdapter.titles.add(title);
    }

    @Override
    public void onCancel() {
        // Only the retry button returns; the pager keeps whatever pages it already had.
        binding.secondaryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the callback request sheet with the courses loaded so far (each counsellor row's
     * request-call button comes here).
     */
    public void refresh() {
        ExpoDetails details = FormUtils.findExpoDetails(this, expo.themeKey);
        CallbackRequestSheet sheet = new CallbackRequestSheet();
        Bundle args = new Bundle();
        args.putParcelable("institution", institution);
        // The list put in the bundle holds the courses present right now; it is empty if none were
        // added yet.
        args.putParcelableArrayList("courses", courses);
        args.putString("label", institution.name);
        // When no details are found for expo.themeKey, the sheet's title falls back to "Details".
        args.putString("epdtitle", details != null ? details.detailsTitle : "Details");
        sheet.setArguments(args);
        sheet.show(getSupportFragmentManager(), "callback");
    }
}
