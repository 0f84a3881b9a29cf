/*
 * Shows one course of an expo in two tabs. onCreate checks that each required view is in the
 * inflated layout, builds the binding and fills the header, title and icon from the course and
 * expo passed in the intent. It then asks the API for the course's full record with request id 0.
 * onResponse gets that reply and walks its field list to gather the photo, icon, subtitle,
 * overview, content and brochure attachments. It replaces the course with one built from them and
 * only then attaches a Details and Downloads pager. expoDetails, loaded in onCreate, decides in
 * onResponse how brochure entries are parsed.
 */
package com.lantetro.expo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantetro.expo.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.FormUtils;
import app.ui.listeners.CourseDetailCloseListener;
import app.adapters.TabPagerAdapter;
import view.binding.TabPagerBinding;
import view.binding.CardHeaderBinding;
import app.screens.CourseDetailFragment;
import app.screens.CourseDownloadsFragment;
import app.model.Attachment;
import app.model.Course;
import app.model.Product;
import app.model.ExpoDetails;
import app.network.ApiClient;
import app.network.ApiCallback;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiCallback so the ApiClient created in onCreate can deliver its reply to onResponse.
 */
public class CourseDetail extends AppCompatActivity implements ApiCallback {

    /**
     * Assigned only after every required view is found; onResponse reads its header, pager and
     * tabs.
     */
    public TabPagerBinding binding;
    public Product expo;
    /**
     * Starts as the copy from the intent and is replaced in onResponse by the course rebuilt from
     * the server reply.
     */
    public Course course;
    /**
     * Created anew on each successful reply; stays null while no reply has arrived.
     */
    public TabPagerAdapter pagerAdapter;
    /**
     * May be null when no details match expo.themeKey; every read below checks for that first.
     */
    public ExpoDetails expoDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FormUtils.styleWindow(getWindow());

        // Inflated without a parent, so the layout's own top view is the root that is later cast
        // and set as content.
        View view = getLayoutInflater().inflate(R.layout.activity_coursedetail, null, false);
        // Updated before each lookup so the exception at the end names the first view not found.
        // For example, if courseimg and coursenametv exist but desctv does not, missingId is still
        // desctv when the nested checks fall through.
        int missingId = R.id.courseimg;
        ImageView icon = view.findViewById(R.id.courseimg);
        if (icon != null) {
            missingId = R.id.coursenametv;
            TextView title = view.findViewById(R.id.coursenametv);
            if (title != null) {
                missingId = R.id.desctv;
                TextView subtitle = view.findViewById(R.id.desctv);
                if (subtitle != null) {
                    missingId = R.id.header;
                    View headerView = view.findViewById(R.id.header);
                    if (headerView != null) {
                        CardHeaderBinding header = CardHeaderBinding.bind(headerView);
                        missingId = R.id.tab_layout;
                        TabLayout tabs = view.findViewById(R.id.tab_layout);
                        if (tabs != null) {
                            missingId = R.id.viewPager;
                            ViewPager pager = view.findViewById(R.id.viewPager);
                            if (pager != null) {
                                // The cast throws ClassCastException if the top view of
                                // activity_coursedetail is not a LinearLayout.
                                LinearLayout root = (LinearLayout) view;
                                binding = new TabPagerBinding(root, icon, title, subtitle, header, tabs, pager);
                                setContentView(root);

                                // The intent must carry a bundle extra named "bundle" holding
                                // "course" and "expo". Without it, the reads that follow fail on
                                // null.
                                Bundle bundle = getIntent().getBundleExtra("bundle");
                                course = bundle.getParcelable("course");
                                expo = bundle.getParcelable("expo");

                                // Load expo details
                                expoDetails = FormUtils.findExpoDetails(this, expo.themeKey);

                                binding.header.backButton.setOnClickListener(new CourseDetailCloseListener(this));

                                // Header image path is the media image base joined with
                                // course.imageName. fit() scales it to the bookmark button's size,
                                // and noFade() skips Picasso's fade-in.
                                RequestCreator request = Picasso.get().load(new StringBuilder()
                                        .append("https://media.example/images/").append(course.imageName).toString());

                                request.noFade();
                                request.fit();
                                request.into(binding.header.bookmarkButton, null);

                                binding.header.overlay.setVisibility(View.GONE);
                                // The lookup by expo.themeKey can return null; the header title then
                                // falls back to "Details".
                                binding.header.title.setText(expoDetails != null ? expoDetails.detailsTitle : "Details");

                                // Title and description come from the intent copy right away, so
                                // they show before the network reply arrives.
                                binding.title.setText(course.name);
                                binding.subtitle.setText(course.description);
                                // Same image as the header, but loaded without fit(), so it is not
                                // resized to the icon view.
                                RequestCreator request1 = Picasso.get().load(new StringBuilder()
                                        .append("https://media.example/images/").append(course.imageName).toString());

                                request1.noFade();
                                request1.into(binding.icon, null);

                                // Request id 0 is the only id onResponse acts on, and passing this
                                // activity routes the reply there. The collection and item are
                                // chosen by expo.coursesCollection and course.id.
                                ApiClient client = new ApiClient(this, getApplicationContext(),
                                        "https://api.example/collection/selectedcollection", 0);
                                client.addParam("collectionid", expo.coursesCollection);
                                client.addParam("_id", course.id);
                                client.execute();
                                return;
                            }
                        }
                    }
                }
            }
        }
        // A required view is missing from the layout
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) throws JSONException {

        // Any other request code leaves the screen unchanged.
        if (requestCode == 0) {

            // A missing "results" object makes getJSONObject throw JSONException, which leaves
            // through this method's throws clause.
            JSONObject results = response.getJSONObject("results");

            // When success is false nothing is built, and the pager keeps no adapter.
            if (results.getBoolean("success")) {

                JSONArray data = results.getJSONArray("data");

                // The id is carried over from the course passed in, because no field of the reply
                // sets it. The other values default to empty strings or an empty list, so absent
                // entries give empty values rather than null.
                String id = course.id;
                String photo = "";
                String icon = "";
                String subtitle = "";
                ArrayList<Attachment> attachments = new ArrayList<>();
                String overview = "";
                String content = "";

                // Each entry is tested against every rule in turn. If two entries match the same
                // rule, the later one overwrites the earlier value, but brochure attachments
                // accumulate.
                for (int i = 0; i < data.length(); i++) {

                    JSONObject object = data.getJSONObject(i);

                    // The masterid values are fixed keys compared as strings. getString throws
                    // JSONException if an entry has no masterid.
                    if (object.getString("masterid").equals("1502659627")) {
                        photo = FormUtils.getFieldValue(object, "value");
                    }

                    if (object.getString("masterid").equals("69908258")) {
                        icon = FormUtils.getFieldValue(object, "uniqvalue");
                    }

                    if (object.getString("masterid").equals("1466419418")) {

                        subtitle = FormUtils.getFieldValue(object, "value");
                    }

                    // A brochure entry's values hold nested labelled fields in the cover style, or
                    // flat file records otherwise.
                    if (object.getString("label").equals("system_item_brochure")) {

                        JSONArray upload = object.getJSONArray("values");

                        // In the cover style, titles, covers and files are collected into separate
                        // lists and paired up by index below.
                        if (expoDetails != null && expoDetails.brochureStyle.equalsIgnoreCase("With Cover Image")) {

                            ArrayList<String> titles = new ArrayList<>();
                            ArrayList<String> covers = new ArrayList<>();
                            ArrayList<String> files = new ArrayList<>();

                            for (int j = 0; j < upload.length(); j++) {

                                JSONObject field = upload.getJSONObject(j);

                                if (field.getString("label").equals("system_item_brochure_title")) {

                                    JSONArray name = field.getJSONArray("values");

                                    for (int k = 0; k < name.length(); k++) {

                                        titles.add(name
                                                .getJSONObject(k)
                                                .getString("value"));
                                    }
                                }

                                if (field.getString("label").equals("system_item_brochure_cover")) {

                                    JSONArray cover = field.getJSONArray("values");

                                    for (int k = 0; k < cover.length(); k++) {

                                        JSONObject coverValue = cover.getJSONObject(k);
                                        // Each cover is always treated as an image, so its
                                        // uniqvalue is joined to the media image base.
                                        String url = new StringBuilder()
                                                .append("https://media.example/images/")
                                                .append(coverValue.getString("uniqvalue"))
                                                .toString();

                                        covers.add(url);
                                    }
                                }

                                if (field.getString("label").equals("system_item_brochure_file")) {

                                    JSONArray file = field.getJSONArray("values");

                                    for (int k = 0; k < file.length(); k++) {

                                        JSONObject fileValue = file.getJSONObject(k);
                                        // An extension of 3 puts the file under the documents
                                        // base; any other value puts it under the images base.
                                        int extension = fileValue.getInt("extension");
                                        String base = extension == 3 ?
                                                "https://media.example/documents/" :
                                                "https://media.example/images/";

                                        String url = new StringBuilder()
                                                .append(base)
                                                .append(fileValue.getString("uniqvalue"))
                                                .toString();

                                        files.add(url);
                                    }
                                }
                            }

                            // The file list sets the count: one attachment per file, and a missing
                            // title or cover at that index becomes "". For example, 3 files, 2
                            // titles and 1 cover give a third attachment with an empty title, and
                            // empty covers for the second and third.
                            for (int j = 0; j < files.size(); j++) {

                                // In this branch every attachment gets type 3, whatever extension
                                // its file had.
                                int type = 3;

                                Attachment attachment = new Attachment(
                                        j < titles.size() ? titles.get(j) : "",
                                        files.get(j),
                                        j < covers.size() ? covers.get(j) : "",
                                        type);

                                attachments.add(attachment);
                            }

                        } else {

                            // Flat style: the title comes from value and the path is uniqvalue as
                            // given, with no base URL joined. There is no cover, and the type is
                            // the record's extension.
                            for (int j = 0; j < upload.length(); j++) {

                                JSONObject file = upload.getJSONObject(j);
                                Attachment attachment = new Attachment(
                                        file.getString("value"),
                                        file.getString("uniqvalue"),
                                        "",
                                        file.getInt("extension"));

                                attachments.add(attachment);
                            }
                        }
                    }

                    if (object.getString("label").equals("system_item_features")) {

                        // Read with getString on "values" directly, not through
                        // FormUtils.getFieldValue as the other text fields are.
                        overview = object.getString("values");
                    }

                    if (object.getString("label").equals("system_item_content")) {

                        content = FormUtils.getFieldValue(object, "value");
                    }
                }

                // From here on, course holds the reply's values; both fragments below receive this
                // rebuilt object.
                course = new Course(id, photo, icon, subtitle, "", attachments, overview, content);

                // Same test as the brochure parsing above, so the downloads tab is told which
                // attachment shape it was given.
                boolean cover = expoDetails != null && expoDetails.brochureStyle.equalsIgnoreCase("With Cover Image");

                // The fragments and titles lists are filled in step, so titles entry i labels
                // fragment i.
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

                Fragment detailsFragment = new CourseDetailFragment();
                Bundle detailsArgs = new Bundle();
                detailsArgs.putParcelable("course", course);
                detailsFragment.setArguments(detailsArgs);
                pagerAdapter.fragments.add(detailsFragment);
                pagerAdapter.titles.add("Details");

                Fragment downloadsFragment = new CourseDownloadsFragment();
                Bundle downloadsArgs = new Bundle();
                downloadsArgs.putParcelable("course", course);
                downloadsArgs.putBoolean("cover", cover);
                downloadsFragment.setArguments(downloadsArgs);
                pagerAdapter.fragments.add(downloadsFragment);
                pagerAdapter.titles.add("Downloads");

                // The tabs are built only now, after the adapter has both pages, and they stay in
                // sync with the pager.
                binding.pager.setAdapter(pagerAdapter);
                binding.tabs.setupWithViewPager(binding.pager);
            }
        }
    }

    @Override
    public void onCancel() {

    }
}
