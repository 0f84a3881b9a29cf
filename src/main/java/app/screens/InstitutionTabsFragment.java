/*
 * Loads one institution's full record and shows it in three tabs. loadCollection requests the
 * record from the expo's institutions collection. onResponse walks its fields and sorts their
 * values by masterid into gallery items (images, videos and entries whose value is their own URL),
 * brochure documents and a description, and stores all three on the institution. It then builds a
 * pager with About, Gallery and Brochure tabs, each given the filled institution in its arguments.
 * A cancelled request swaps the tabs for an error message and a retry button whose listener
 * receives this fragment.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantetro.expo.R;

import app.adapters.TabPagerAdapter;
import app.model.Attachment;
import app.model.Institution;
import app.model.Product;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.ui.listeners.GalleryFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstitutionTabsFragment extends Fragment implements ApiCallback {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public Institution institution;
    public TabPagerAdapter tabsAdapter;
    public Product expo;
    public TextView errorMsg;
    public Button retryButton;
    public ProgressBar progressBar;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_abt_us, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tab_layout);
        errorMsg = view.findViewById(R.id.errormsg);
        retryButton = view.findViewById(R.id.retrybt);
        progressBar = view.findViewById(R.id.prgrs);
        Bundle bundle = getArguments();
        institution = bundle.getParcelable("institution");
        expo = bundle.getParcelable("expo");
        loadCollection();

        retryButton.setOnClickListener(new RetryClickListener(this));

        return view;
    }

    @Override
    public void onResponse(JSONObject response, int requestType) throws JSONException {
        // The spinner is hidden for any response, before the type and success checks.
        setLoading(false);
        if (requestType == 0) {
            JSONObject results = response.getJSONObject("results");
            // On success false no tabs are built and no error is shown.
            if (results.getBoolean("success")) {

                JSONArray data = results.getJSONArray("data");
                ArrayList<Attachment> images = new ArrayList<>(), documents = new ArrayList<>();
                // Stays empty when no field carries the description masterid.
                String description = "";
                for (int i = 0; i < data.length(); i++) {
                    // Each field is tested against all five masterid constants in turn; since they
                    // differ, a field lands in at most one branch, and unmatched fields are
                    // skipped.
                    JSONObject field = data.getJSONObject(i);

                    // gallery images
                    if (field.getString("masterid").equals("136814570")) {
                        JSONArray values = field.getJSONArray("values");
                        for(int j = 0; j < values.length(); j++) {
                            JSONObject value = values.getJSONObject(j);
                            images.add(new Attachment(value.getString("value"),
                                    "https://media.example/images/" + values.getJSONObject(j).getString("uniqvalue"),
                                    "", value.getInt("extension")));
                        }
                    }

                    // description text
                    if (field.getString("masterid").equals("1257505957")) {
                        JSONArray values = field.getJSONArray("values");
                        // Only the first value is used; an empty array gives "", and a later
                        // description field would overwrite an earlier one.
                        description = values.length() > 0
                                ? field.getJSONArray("values").getJSONObject(0).getString("value") : "";
                    }

                    // videos
                    if (field.getString("masterid").equals("1266395347")) {
                        JSONArray values = field.getJSONArray("values");
                        for(int j = 0; j < values.length(); j++) {
                            JSONObject value = values.getJSONObject(j);
                            // Videos go into the same images list, so institution.galleryItems holds
                            // both kinds. Each entry keeps its own extension.
                            images.add(new Attachment(value.getString("value"),
                                    "https://videos.example/videos/" + values.getJSONObject(j).getString("uniqvalue"),
                                    "", value.getInt("extension")));
                        }
                    }

                    // brochure files; extension 3 marks a document
                    if (field.getString("masterid").equals("1236729083")) {
                        JSONArray values = field.getJSONArray("values");
                        for (int j = 0; j < values.length(); j++) {
                            JSONObject value = values.getJSONObject(j);
                            documents.add(new Attachment(value.getString("value"),
                                    ((value.getInt("extension") == 3 ?
                                            "https://media.example/documents/" :
                                            "https://media.example/images/") + values.getJSONObject(j).getString("uniqvalue")),
                                    "", value.getInt("extension")));
                        }
                    }

                    // entries whose value is used as their own URL
                    if (field.getString("masterid").equals("1555268245")) {
                        JSONArray values = field.getJSONArray("values");
                        for (int j = 0; j < values.length(); j++) {
                            JSONObject value = values.getJSONObject(j);
                            // Empty values are skipped; the rest are stored with the value as both
                            // name and URL and a fixed extension of 4.
                            if (!value.getString("value").isEmpty()) {
                                images.add(new Attachment(value.getString("value"), value.getString("value"),
                                        "", 4));
                            }
                        }
                    }
                }
                // Stored on the institution before the tabs are built, so each tab's arguments
                // carry the filled lists and description.
                institution.galleryItems = images;
                institution.brochures = documents;
                institution.description = description;

                // The response can arrive after the fragment is detached, and
                // getChildFragmentManager throws when the fragment is not attached, so tabs are
                // built only while added.
                if (isAdded()) {
                    // A fresh adapter is created per response, so a successful retry replaces the
                    // tabs.
                    tabsAdapter = new TabPagerAdapter(getChildFragmentManager());
                    Fragment aboutFragment = new InstitutionInfoFragment();
                    Bundle aboutArgs = new Bundle();
                    aboutArgs.putParcelable("institution", institution);
                    aboutFragment.setArguments(aboutArgs);
                    // Each fragment is added together with its title so the two lists stay
                    // index-aligned.
                    tabsAdapter.fragments.add(aboutFragment);
                    tabsAdapter.titles.add("About");
                    Fragment galleryFragment = new GalleryFragment();
                    Bundle galleryArgs = new Bundle();
                    galleryArgs.putParcelable("institution", institution);
                    galleryFragment.setArguments(galleryArgs);
                    tabsAdapter.fragments.add(galleryFragment);
                    tabsAdapter.titles.add("Gallery");
                    Fragment brochureFragment = new BrochureFragment();
                    Bundle brochureArgs = new Bundle();
                    brochureArgs.putParcelable("institution", institution);
                    brochureFragment.setArguments(brochureArgs);
                    tabsAdapter.fragments.add(brochureFragment);
                    tabsAdapter.titles.add("Brochure");

                    viewPager.setAdapter(tabsAdapter);
                    // Follows setAdapter because it builds one tab per page of the pager's current
                    // adapter.
                    tabLayout.setupWithViewPager(viewPager);
                }
            }
        }
    }

    @Override
    public void onCancel() {
        setLoading(false);
        setErrorState(true);
    }

    public final void loadCollection() {
        String url = "https://api.example/collection/selectedcollection";
        ApiClient client = new ApiClient(this, getActivity(), url, 0);
        // Request type 0 is the only type onResponse parses.
        client.addParam("collectionid", expo.institutionsCollection);
        client.addParam("_id", institution.id);
        client.execute();
        setLoading(true);
        setErrorState(false);
    }

    public final void setErrorState(boolean enabled) {
        errorMsg.setVisibility(enabled ? View.VISIBLE : View.GONE);
        retryButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // Tabs and pager are hidden in the error state so only the message and retry button show.
        tabLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
        viewPager.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    public final void setLoading(boolean enabled) {
        progressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
