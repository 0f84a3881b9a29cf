/*
 * Shows a paged, scrolling list of video talks for one expo passed in through the launching
 * intent. onCreate binds the views, applies the expo's theme, wires the adapter to the shared
 * items list and asks for the first page. loadPage sends a request, and the ApiCallback methods
 * onResponse and onCancel receive the reply and update the loader and the error and empty-state
 * views. The loading flag and totalChildren, set around each request, let the scroll listener ask
 * for the next page only when one is needed. A sticky bookmark event received through EventBus
 * refreshes the bookmark state of one row.
 */
package com.lantetro.expo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VideoTalkAdapter;
import view.binding.ActivityVideotalkBinding;
import view.binding.CardHeaderBinding;
import view.binding.ErrorRetryBinding;
import view.binding.NavigationMenuBinding;
import app.ui.listeners.VideoTalkCloseListener;
import app.ui.listeners.VideoTalkReloadListener;
import app.model.Banner;
import app.model.ExpoDetails;
import app.model.Product;
import app.model.TextPair;
import app.model.TokenState;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.util.FormUtils;

import com.lantetro.expo.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoTalk extends AppCompatActivity implements ApiCallback {

    public ActivityVideotalkBinding binding;

    /**
     * Owned by this activity and handed to the adapter by reference, so every change here must be
     * followed by an adapter notify call before the list shows it.
     */
    public ArrayList<Banner> items = new ArrayList<>();
    public VideoTalkAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Scratch values the scroll listener refreshes from the layout manager on each downward
     * scroll.
     */
    public int totalItemCount;
    public int firstVisibleItem;
    public int visibleItemCount;

    /**
     * Taken from the intent's "bundle" extra in onCreate; loadPage filters on its name, so it must
     * be set before the first request.
     */
    public Product expoInfo;
    /**
     * Snapshot of the saved bookmarks taken once in onCreate and only read to mark rows as
     * bookmarked while a page is parsed.
     */
    public ArrayList<TextPair> bookmarks;
    /**
     * Total number of records the server reports; the scroll listener stops paging once
     * items.size() reaches it.
     */
    public int totalChildren;
    /**
     * True while a request is in flight, so scrolling cannot start a second request for the same
     * offset.
     */
    public boolean loading = false;

    /**
     * Requests up to 30 records starting at offset from; an offset of 0 means a fresh load, so the
     * list is emptied and the spinner shown first.
     */
    public final void loadPage(int from) {
        if (from == 0) {
            setLoaderVisible(true);
            setErrorVisible(false);
            items.clear();
            // Needed because the adapter holds the same list; without it the list would draw rows
            // that no longer exist.
            adapter.notifyDataSetChanged();
        }
        String mainUrl = "https://api.example/collection/2_487595823624/collectedinfo";
        // Request type 0 is the only type onResponse handles.
        ApiClient client = new ApiClient(this, this, mainUrl, 0);
        client.addParam("from", from);
        client.addParam("size", 30);
        client.addParam("search","");
        // Restrict the results to the current expo
        JSONArray filtersArray = new JSONArray();
        try {
            JSONObject eventFilter = new JSONObject();
            JSONArray array = new JSONArray();

            // Filters on the expo's name taken from expoInfo, so a null expoInfo fails here.
            array.put(expoInfo.name);
            eventFilter.put("id", "189072098");
            eventFilter.put("value", array);
            filtersArray.put(eventFilter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.addParam("filters",filtersArray);
        client.execute();
        // Set after execute; onResponse and onCancel clear it again.
        loading = true;
    }

    @Override
    public void onResponse(JSONObject response, int type) throws JSONException {
        if (type == 0) {
            // The spinner is hidden and loading cleared before parsing, so a JSONException thrown
            // below still lets scrolling request again.
            setLoaderVisible(false);
            loading = false;
            JSONObject results = response.getJSONObject("results");
            // When success is false nothing is added, but the empty-state text below is still
            // updated.
            if (results.getBoolean("success")) {
                JSONArray persons = results.getJSONArray("data");
                // Refreshed on every page, so the paging limit follows the server's latest count.
                totalChildren = results.getInt("totalchilds");
                for (int i = 0; i < persons.length(); i++) {
                    JSONObject obj = persons.getJSONObject(i);
                    JSONArray array = obj.getJSONArray("collectedform");
                    // A field with no matching entry stays an empty string; if two entries share a
                    // masterid, the later one wins.
                    String title = "";
                    String presenter = "";
                    String description = "";
                    String category = "";
                    String fileName = "";
                    String imageName = "";
                    String exhibitorImage = "";
                    String videoType = "";
                    String videoLink = "";
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject o = array.getJSONObject(j);
                        // Some entries are read from "value" and the file and image ones from
                        // "uniqvalue".
                        if (o.getString("masterid").equals("1427894358"))
                            title = FormUtils.getFieldValue(o, "value");
                        else if (o.getString("masterid").equals("995302392"))
                            fileName = FormUtils.getFieldValue(o, "uniqvalue");
                        else if (o.getString("masterid").equals("698001143"))
                            description = FormUtils.getFieldValue(o, "value");
                        else if (o.getString("masterid").equals("935252940"))
                            presenter = FormUtils.getFieldValue(o, "value");
                        else if (o.getString("masterid").equals("417558559"))
                            category = FormUtils.getFieldValue(o, "value");
                        else if (o.getString("masterid").equals("570762165"))
                            imageName = FormUtils.getFieldValue(o, "uniqvalue");
                        else if (o.getString("masterid").equals("515045515"))
                            exhibitorImage = FormUtils.getFieldValue(o, "uniqvalue");
                        else if (o.getString("masterid").equals("1062550359"))
                            videoType = FormUtils.getFieldValue(o, "value");
                        else if (o.getString("masterid").equals("1346430784"))
                            videoLink = FormUtils.getFieldValue(o,"value");
                    }

                    String id = obj.getString("id");
                    boolean bookmarked = false;
                    // A record counts as bookmarked when any saved pair's second element equals
                    // its id; for example, a pair whose second is "42" marks the record with id
                    // "42".
                    for (TextPair bookmark : bookmarks) {
                        if (bookmark.second.equals(id)) {
                            bookmarked = true;
                            break;
                        }
                    }

                    items.add(new Banner(id
                            , title
                            , presenter
                            , description
                            , fileName
                            , category
                            , imageName
                            , exhibitorImage
                            , videoType
                            ,videoLink
                            , bookmarked));

                }

                // One notify after the whole page is appended, rather than one per row.
                adapter.notifyDataSetChanged();
            }
            // Shown only when nothing has loaded at all, so a later empty page does not hide rows
            // already listed.
            binding.noMessage.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sticky with MAIN, so the last posted event is delivered on the UI thread as soon as onStart
     * registers, even if it was posted while this screen was stopped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBookmarkEvent(TokenState event) {
        // Updates only the first row whose id matches and redraws just that row; an id that isn't
        // loaded is ignored.
        for(int i = 0; i < items.size(); i++) {
            if (items.get(i).id.equals(event.id)) {
                items.get(i).bookmarked = event.bookmarked;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FormUtils.styleWindow(getWindow());
        // Each required child view is looked up in turn; missingId always names the one being
        // checked, so the exception at the end reports the first view that is absent.
        View rootView = getLayoutInflater().inflate(R.layout.activity_videotalk, null, false);
        // Bind the layout's views; a missing view is reported by its resource name
        int missingId = R.id.btlaya;
        View navigationView = rootView.findViewById(R.id.btlaya);
        if (navigationView != null) {
            NavigationMenuBinding navigation = NavigationMenuBinding.bind(navigationView);
            missingId = R.id.erlay;
            View errorView = rootView.findViewById(R.id.erlay);
            if (errorView != null) {
                ErrorRetryBinding errorRetry = ErrorRetryBinding.bind(errorView);
                missingId = R.id.header;
                View headerView = rootView.findViewById(R.id.header);
                if (headerView != null) {
                    CardHeaderBinding header = CardHeaderBinding.bind(headerView);
                    missingId = R.id.nomsg;
                    TextView noMessage = rootView.findViewById(R.id.nomsg);
                    if (noMessage != null) {
                        missingId = R.id.prgrs;
                        ProgressBar progress = rootView.findViewById(R.id.prgrs);
                        if (progress != null) {
                            // The root view is cast and passed to the binding twice, both as its
                            // root and as its container.
                            RelativeLayout layout = (RelativeLayout) rootView;
                            RecyclerView list = rootView.findViewById(R.id.vlist);
                            if (list != null) {
                                binding = new ActivityVideotalkBinding(layout, navigation, errorRetry, header, noMessage, progress, layout, list);
                                setContentView(layout);

                                // Fails with a NullPointerException if the intent lacks the
                                // "bundle" extra.
                                Product item = getIntent().getBundleExtra("bundle").getParcelable("expo");
                                expoInfo = item;

                                bookmarks = new ArrayList<>(FormUtils.getBookmarks(this));
                                ExpoDetails details = FormUtils.findExpoDetails(this, expoInfo.themeKey);

                                binding.header.title.setText("Video Talks");
                                binding.header.name.setText(item.name);

                                // With no stored details for the theme key, the navigation labels
                                // and icons and the background keep the layout's defaults.
                                if (details != null) {
                                    binding.navigation.videoLabel.setText(details.videoLabel);
                                    RequestCreator videoIconRequest = Picasso.get().load("https://cdn.example/images/" + details.videoIcon);
                                    videoIconRequest.noFade();
                                    videoIconRequest.into(binding.navigation.videoIcon, null);
                                    RequestCreator webinarIconRequest = Picasso.get().load("https://cdn.example/images/" + details.webinarIcon);
                                    webinarIconRequest.noFade();
                                    webinarIconRequest.into(binding.navigation.webinarIcon, null);
                                    RequestCreator instituteIconRequest = Picasso.get().load("https://cdn.example/images/" + details.instituteIcon);
                                    instituteIconRequest.noFade();
                                    instituteIconRequest.into(binding.navigation.instituteIcon, null);
                                    binding.navigation.webinarLabel.setText(details.webinarLabel);
                                    binding.navigation.instituteLabel.setText(details.instituteLabel);
                                    // A themed background color also switches the empty-state text
                                    // to white.
                                    if (!details.color.isEmpty())
                                        binding.root.setBackgroundColor(Color.parseColor(details.color));
                                    if (!details.color.isEmpty())
                                        binding.noMessage.setTextColor(ContextCompat.getColor(this, R.color.white));
                                }

                                RequestCreator headerRequest = Picasso.get().load(item.getImageUrl());
                                headerRequest.noFade();
                                headerRequest.transform(new BlurTransformation(this, 20, 1));
                                headerRequest.fit();
                                headerRequest.into(binding.header.bookmarkButton, null);
                                binding.header.backButton.setOnClickListener(new VideoTalkCloseListener(this));
                                // The adapter and layout manager must be attached before
                                // loadPage(0), which calls adapter.notifyDataSetChanged and would
                                // otherwise dereference a null adapter.
                                adapter = new VideoTalkAdapter(this, items, expoInfo,false);
                                binding.list.setAdapter(adapter);
                                layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                                binding.list.setLayoutManager(layoutManager);
                                loadPage(0);
                                // Load the next page when scrolling down near the end of the list
                                binding.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        // Only downward scrolls page; an upward scroll or a full
                                        // list (items.size() >= totalChildren) never requests
                                        // more.
                                        if (dy > 0) {
                                            if (items.size() < totalChildren) {
                                                visibleItemCount = layoutManager.getChildCount();
                                                totalItemCount = layoutManager.getItemCount();
                                                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                                                if (!loading) {
                                                    // For example, with 30 rows loaded, first visible
                                                    // position 25 and 6 rows on screen, 25 + 6 = 31 >=
                                                    // 30, so loadPage(30) asks for the next 30.
                                                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                                                        loadPage(items.size());
                                                        loading = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                                // Retry goes through VideoTalkReloadListener, which is handed this
                                // activity.
                                binding.errorRetry.retryButton.setOnClickListener(new VideoTalkReloadListener(this));
                                return;
                            }
                            missingId = R.id.vlist;
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; the resource name makes the failure point
        // to the layout.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    /**
     * The message and retry button are always shown or hidden together.
     */
    public final void setErrorVisible(boolean visible) {
        binding.errorRetry.message.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.errorRetry.retryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Showing the spinner also hides the empty-state text so the two never overlap; hiding it
     * leaves that text for onResponse to decide.
     */
    public final void setLoaderVisible(boolean visible) {
        binding.progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible)
            binding.noMessage.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
        setLoaderVisible(false);
        if (items.isEmpty())
            setErrorVisible(true);
        // Cleared so that scrolling can try the same page again.
        loading = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must pair with the unregister in onStop; registering here also delivers any sticky
        // bookmark event at once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onWebinarPressed(View view) {

        // Passes the expo in the same bundle shape this activity reads in onCreate, so the next
        // screen can read it the same way.
        Intent intent = new Intent(getApplicationContext(), Attendwebinar.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("expo", expoInfo);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        // Finishing replaces this screen, so Back does not return to it.
        finish();

    }

    public void onInstitutionPressed(View view) {

        // Hands over the same expo bundle and then finishes, as onWebinarPressed does.
        Intent intent = new Intent(getApplicationContext(), TalkToInstitute.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("expo", expoInfo);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finish();

    }

    public void onVideoTalkpressed(View view) {
    }
}
