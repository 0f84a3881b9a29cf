/*
 * Lists webinars for the expo passed in the launching intent, fetching them page by page from an
 * API, filtered by the search field and marked when found among saved bookmarks. onCreate binds
 * views, sets up the header and the themed navigation, loads the first page and connects a hub
 * client whose events are handed to the UI thread. loadPage sends a request tagged 0 with an
 * offset, a page size and a filter on the expo name; onResponse turns each item into a Webinar and
 * appends it, while onCancel ends the loading state. The loading flag and totalCount gate the
 * scroll listener, so a page is requested only when the previous one has finished and more remain.
 */
package com.lantetro.expo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantetro.expo.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.util.FormUtils;
import app.hub.EventMessage;
import app.hub.HubClient;
import app.hub.HubListener;
import app.adapters.WebinarAdapter;
import app.model.ExpoDetails;
import app.model.Product;
import app.model.TextPair;
import app.model.TokenState;
import app.model.Webinar;
import app.network.ApiClient;
import app.network.ApiCallback;
import app.ui.listeners.AttendwebinarFinishListener;
import app.ui.listeners.AttendwebinarShowListener;
import app.ui.listeners.AttendwebinarStatusRunnable;
import view.binding.CardHeaderBinding;
import view.binding.ErrorRetryBinding;
import view.binding.ListScreenBinding;
import view.binding.NavigationMenuBinding;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attendwebinar extends AppCompatActivity implements ApiCallback, TextWatcher, HubListener {
    /**
     * The most recent request; each loadPage replaces it, and a new search asks it to cancel
     * before starting over.
     */
    public ApiClient request;
    public WebinarAdapter adapter;
    /**
     * True from the moment a page is requested until a response or cancel arrives; it starts true,
     * so scrolling does nothing before the first page returns.
     */
    public boolean loading = true;
    /**
     * totalCount is the server's total of matching items, read from each successful response; the
     * other three are refreshed on each downward scroll.
     */
    public int visibleItemCount, totalItemCount, firstVisibleItem, totalCount;
    public LinearLayoutManager layoutManager;
    /**
     * Passed to the adapter once in onCreate and afterwards only cleared or appended to, never
     * reassigned.
     */
    public ArrayList<Webinar> webinars = new ArrayList<>();
    public Product expo;
    public ListScreenBinding binding;
    /**
     * Saved bookmark pairs; the second element of each is compared with webinar ids when rows are
     * built.
     */
    public ArrayList<TextPair> bookmarks;
    /**
     * Query sent with every page request; empty at start, so the first load is unfiltered.
     */
    public String searchText = "";
    public HubClient hubClient;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FormUtils.styleWindow(getWindow());
        View root = this.getLayoutInflater().inflate(R.layout.activity_attendwebinar, null, false);
        // id follows the lookup chain so the exception at the end names the first required view
        // that was not found.
        int id = R.id.btlaya;
        View navigationView = root.findViewById(R.id.btlaya);
        if (navigationView != null) {
            NavigationMenuBinding navigationBinding = NavigationMenuBinding.bind(navigationView);
            id = R.id.erlay;
            View errorView = root.findViewById(R.id.erlay);
            if (errorView != null) {
                ErrorRetryBinding errorBinding = ErrorRetryBinding.bind(errorView);
                id = R.id.header;
                View header = root.findViewById(R.id.header);
                if (header != null) {
                    CardHeaderBinding headerCardBinding = CardHeaderBinding.bind(header);
                    id = R.id.nomsg;
                    TextView noMessage = root.findViewById(R.id.nomsg);
                    if (noMessage != null) {
                        id = R.id.prgrs;
                        ProgressBar progress = root.findViewById(R.id.prgrs);
                        if (progress != null) {
                            // The cast assumes the layout root is a RelativeLayout; any other root
                            // type throws ClassCastException here.
                            RelativeLayout container = (RelativeLayout) root;
                            EditText searchField = root.findViewById(R.id.searchet);
                            if (searchField != null) {
                                LinearLayout searchLayout = root.findViewById(R.id.searchlin);
                                if (searchLayout != null) {
                                    RecyclerView list = root.findViewById(R.id.webinarlist);
                                    if (list != null) {
                                        this.binding = new ListScreenBinding(container, navigationBinding, errorBinding, headerCardBinding, noMessage, progress, container, searchField, searchLayout, list);
                                        this.setContentView(container);
                                        // The launching intent must carry a bundle holding a
                                        // parcelable expo; both are dereferenced without checks.
                                        Bundle bundle = getIntent().getBundleExtra("bundle");
                                        expo = bundle.getParcelable("expo");
                                        // Theme details may be null, in which case navigation
                                        // labels, icons and colours keep their layout defaults.
                                        ExpoDetails expoDetails = FormUtils.findExpoDetails(this, expo.themeKey);
                                        // From here on each edit of the search field reloads from
                                        // the first page through afterTextChanged.
                                        this.binding.searchField.addTextChangedListener(this);
                                        this.binding.header.title.setText("Attend Webinars");
                                        this.binding.header.name.setText(expo.name);
                                        // Bookmarks are read here and again on each response,
                                        // so a reloaded list shows changes made since.
                                        bookmarks = new ArrayList<>(FormUtils.getBookmarks(Attendwebinar.this));
                                        RequestCreator headerImage = Picasso.get().load(expo.getImageUrl());
                                        headerImage.noFade();
                                        // The header image is blurred with radius 20 and sampling
                                        // 1, fitted to the view size, and shown without the
                                        // fade-in.
                                        headerImage.transform(new BlurTransformation(Attendwebinar.this, 20, 1));
                                        headerImage.fit();
                                        headerImage.into(binding.header.bookmarkButton, null);
                                        this.binding.header.backButton.setOnClickListener(new AttendwebinarFinishListener(this));

                                        // The adapter must exist before loadPage(0), which
                                        // notifies it after clearing the list.
                                        adapter = new WebinarAdapter(this, webinars, expo, false);
                                        binding.list.setAdapter(adapter);
                                        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                                        binding.list.setLayoutManager(layoutManager);

                                        loadPage(0);
                                        if(expoDetails != null) {
                                            binding.navigation.videoLabel.setText(expoDetails.videoLabel);
                                            RequestCreator videoIcon = Picasso.get().load("https://cdn.example/images/" + expoDetails.videoIcon);
                                            videoIcon.noFade();
                                            videoIcon.into(binding.navigation.videoIcon, null);
                                            RequestCreator webinarIcon = Picasso.get().load("https://cdn.example/images/" + expoDetails.webinarIcon);
                                            webinarIcon.noFade();
                                            webinarIcon.into(binding.navigation.webinarIcon, null);
                                            RequestCreator instituteIcon = Picasso.get().load("https://cdn.example/images/" + expoDetails.instituteIcon);
                                            instituteIcon.noFade();
                                            instituteIcon.into(binding.navigation.instituteIcon, null);
                                            binding.navigation.webinarLabel.setText(expoDetails.webinarLabel);
                                            binding.navigation.instituteLabel.setText(expoDetails.instituteLabel);
                                            // A non-empty theme colour is parsed with
                                            // Color.parseColor, which throws
                                            // IllegalArgumentException for a string it cannot
                                            // parse, and it also turns the empty-list title white.
                                            if(!expoDetails.themeColor.isEmpty()) {
                                                binding.container.setBackgroundColor(Color.parseColor(expoDetails.themeColor));
                                            }
                                            if(!expoDetails.themeColor.isEmpty()) {
                                                binding.title.setTextColor(ContextCompat.getColor(this, R.color.white));
                                            }
                                        }

                                        // Load the next page when scrolling near the end of the list
                                        binding.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                            @Override
                                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                // Only downward scrolls count, and only while fewer
                                                // items are loaded than the server reported.
                                                if (dy > 0) {
                                                    if (webinars.size() < totalCount) {
                                                        visibleItemCount = layoutManager.getChildCount();
                                                        totalItemCount = layoutManager.getItemCount();
                                                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                                                        // With 30 rows loaded, 8 children on screen and the
                                                        // first visible at 22, 8 + 22 >= 30 triggers
                                                        // loadPage(30), so the next page starts at the
                                                        // current count.
                                                        if (!loading && (visibleItemCount + firstVisibleItem >= totalItemCount)) {
                                                            loadPage(webinars.size());
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                        // The retry button is a listener object built with this
                                        // activity, used once a cancelled first load has shown the
                                        // empty state.
                                        binding.errorState.retryButton.setOnClickListener(new AttendwebinarShowListener(this));
                                        // The hub client stays connected until onDestroy
                                        // disconnects it.
                                        hubClient = new HubClient("https://events.example/hub?topic=exhibition/webinar", this);
                                        hubClient.connect();
                                        return;
                                    }
                                    id = R.id.webinarlist;
                                } else {
                                    id = R.id.searchlin;
                                }
                            } else {
                                id = R.id.searchet;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns the tracked id into its
        // resource name for the message.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Shows or hides the error message and retry button together; onCancel shows them only when
     * nothing has been loaded.
     */
    public final void setEmptyState(boolean empty) {
        binding.errorState.message.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.errorState.retryButton.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Only hides the title when loading starts; onResponse then sets its visibility from whether
     * the list is empty.
     */
    public final void setLoading(boolean isLoading) {
        binding.progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if(isLoading) binding.title.setVisibility(View.GONE);
    }

    /**
     * from is the offset of the first item to fetch; 0 means a fresh load, which clears the list,
     * shows the spinner and hides the error state before the request goes out.
     */
    public final void loadPage(int from) {
        if(from == 0) {
            setLoading(true);
            setEmptyState(false);
            webinars.clear();
            adapter.notifyDataSetChanged();
        }
        // Tag 0 is the one onResponse handles; each page asks for 30 items from the offset, with
        // the current search text.
        request = new ApiClient(this, Attendwebinar.this, "https://api.example/collection/2_355412112224/collectedinfo", 0);
        request.addParam("from",from);
        request.addParam("size",30);
        request.addParam("search",searchText);
        // The filter restricts results to the current expo's name; if building it throws, the
        // error is printed and an empty filters array is sent.
        JSONArray filters = new JSONArray();
        JSONObject filter;
        try {
            filter = new JSONObject();
            filter.put("id", "918424245");
            JSONArray values = new JSONArray();
            values.put(this.expo.name);
            filter.put("value", values);
            filters.put(filter);
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
        request.addParam("filters", filters);
        request.execute();
        // Marks a request in flight so the scroll listener asks for no further page until
        // onResponse or onCancel clears it.
        loading = true;
    }

    @Override
    public void onCancel() {
        // A cancelled request ends the loading state; the retry UI appears only if nothing has
        // loaded yet, so a cancelled later page keeps the rows already shown.
        setLoading(false);
        if(webinars.isEmpty()) setEmptyState(true);
        loading = false;
    }

    @Override
    public void onResponse(JSONObject response, int code) throws JSONException {
        // Responses with any other tag are ignored, leaving the loading flag untouched.
        if(code == 0) {
            setLoading(false);
            loading = false;
            JSONObject results = response.getJSONObject("results");
            boolean success = results.getBoolean("success");
            if(success) {
                JSONArray data = results.getJSONArray("data");
                bookmarks = FormUtils.getBookmarks(this);
                // totalchilds bounds the scroll listener: once webinars.size() reaches it, no more
                // pages are requested.
                totalCount = results.getInt("totalchilds");
                for(int d = 0; d < data.length(); d++) {
                    JSONObject jsonObject = data.getJSONObject(d);
                    JSONArray collectedform = jsonObject.getJSONArray("collectedform");
                    // Fields with no matching entry in collectedform stay empty strings in the
                    // Webinar.
                    String title ="", name ="",presenterid = "", companyid = "", imgurl = "", dateTime = "", biourl = "",productname = "", type = "", socialMedia = "";
                    // Each form entry is matched against fixed masterid keys; if a key appears
                    // twice, the later entry wins.
                    for (int i = 0; i < collectedform.length(); i++) {
                        JSONObject jsonObject2 = collectedform.getJSONObject(i);
                        if (jsonObject2.getString("masterid").equals("865228461")) {
                            title = FormUtils.readValue(jsonObject2, "value");
                        }
                        if (jsonObject2.getString("masterid").equals("1061420656")) {
                            name = FormUtils.readValue(jsonObject2, "value");
                        }
                        if (jsonObject2.getString("masterid").equals("1445276154")) {
                            presenterid = FormUtils.readValue(jsonObject2, "uniqvalue");
                        }
                        if (jsonObject2.getString("masterid").equals("739357308")) {
                            companyid = FormUtils.readValue(jsonObject2, "uniqvalue");
                        }
                        if (jsonObject2.getString("masterid").equals("1101682832")) {
                            imgurl = FormUtils.readValue(jsonObject2, "value");
                        }
                        if (jsonObject2.getString("masterid").equals("1463227594")) {
                            dateTime = FormUtils.readValue(jsonObject2, "value");
                        }
                        if (jsonObject2.getString("masterid").equals("459337120")) {
                            biourl = FormUtils.readValue(jsonObject2, "value");
                        }
                        if (jsonObject2.getString("masterid").equals("570386796")) {
                            productname = FormUtils.readValue(jsonObject2, "value");
                        }
                        if (jsonObject2.getString("masterid").equals("1560157913")) {
                            type = FormUtils.readValue(jsonObject2, "value");
                        }
                    }
                    // The link entry may come before the type entry, so links are read in a
                    // second pass once type is known.
                    for (int i = 0; i < collectedform.length(); i++) {
                        JSONObject jsonObject2 = collectedform.getJSONObject(i);
                        // The link is read from a different masterid depending on type, compared
                        // ignoring case; any other type leaves socialMedia empty.
                        if(type.equalsIgnoreCase("youtube external")) {
                            if (jsonObject2.getString("masterid").equals("1527207226")) {
                                socialMedia = FormUtils.readValue(jsonObject2, "value");
                            }
                        }
                        if(type.equalsIgnoreCase("facebook external")) {
                            if (jsonObject2.getString("masterid").equals("37419953")) {
                                socialMedia = FormUtils.readValue(jsonObject2, "value");

                            }
                        }
                    }
                    // A webinar is bookmarked when its id is in the saved bookmarks
                    String webinarId = jsonObject.getString("id");
                    boolean bookmarked = false;
                    for (TextPair bookmark : bookmarks) {
                        if (bookmark.second.equals(webinarId)) {
                            bookmarked = true;
                            break;
                        }
                    }
                    // Rows are appended, so a page loaded from a non-zero offset adds to those
                    // already shown.
                    webinars.add(new Webinar(jsonObject.getString("id"), name, title, presenterid, companyid, imgurl, dateTime, biourl,productname, type, socialMedia, bookmarked));
                }
                adapter.notifyDataSetChanged();
            }
            // The empty-list title shows only when nothing is loaded, including after a response
            // whose success flag is false.
            binding.title.setVisibility(webinars.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sticky subscription on the main thread: registering in onStart delivers the last posted
     * TokenState at once, and only the first row with the matching id is updated and redrawn.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBookmarkEvent(TokenState event) {
        for(int i = 0;i < webinars.size();i++) {
            if (webinars.get(i).id.equals(event.id)) {
                webinars.get(i).bookmarked = event.bookmarked;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Opens the video talk screen with the same expo in its bundle and finishes this one, so back
     * does not return here.
     */
    public void onVideoTalkpressed(View view) {
        Intent intent = new Intent(getApplicationContext(), VideoTalk.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("expo", this.expo);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finish();
    }

    public void onWebinarPressed(View view) {

    }

    /**
     * Opens the institute screen with the same expo in its bundle and finishes this one, like
     * onVideoTalkpressed.
     */
    public void onInstitutionPressed(View view) {
        Intent intent = new Intent(getApplicationContext(), TalkToInstitute.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("expo", this.expo);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFailure(Exception e) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so bookmark events are received only while
        // the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit asks the last request to cancel and restarts from offset 0 with the new text.
        searchText = editable.toString();
        if(request != null) request.cancelAll();
        loadPage(0);
    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onEventMessage(EventMessage event) {
        // The event is handled on the UI thread whatever thread calls onEventMessage.
        Attendwebinar.this.runOnUiThread(new AttendwebinarStatusRunnable(this, event));
    }

    @Override
    public void onDestroy() {
        // The null check covers an onCreate that threw before the hub client was created.
        if (hubClient != null) hubClient.disconnect();
        super.onDestroy();
    }



}
