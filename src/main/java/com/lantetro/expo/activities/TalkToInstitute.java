/*
 * onCreate requests the filter groups once (code 1) and the first page of institutions (code 0).
 * onResponse turns each page's records into Institution rows appended to institutions, and turns
 * the filter records into the rows of filters. The scroll listener and the search field both call
 * loadPage: an offset equal to the current count fetches the next page, and offset 0 clears the
 * list and starts over. loading and totalChildren gate paging, so only one page request is
 * followed at a time and nothing is asked for past the server's total.
 */
package com.lantetro.expo.activities;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantetro.expo.R;

import app.adapters.FilterHeaderAdapter;
import app.adapters.InstitutionAdapter;
import app.model.Institution;
import app.model.Product;
import app.model.RequestInfo;
import app.model.TextPair;
import app.model.TokenState;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.ui.listeners.TalkToInstituteCloseListener;
import app.ui.listeners.TalkToInstituteDisableListener;
import app.ui.listeners.TalkToInstituteEnableListener;
import app.ui.listeners.TalkToInstituteFilterApplyListener;
import app.ui.listeners.TalkToInstituteRefreshListener;
import app.ui.listeners.TalkToInstituteReloadListener;
import app.ui.listeners.TalkToInstituteRetryListener;
import app.ui.listeners.TalkToInstituteSearchRunnable;
import app.util.FormUtils;
import view.binding.TalkToInstituteBinding;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the expo's institutions (the collection named by expo.institutionsCollection) in pages
 * of 30, with a search field and a drawer of filter groups. Request 0 is a page of institutions,
 * request 1 the filter groups.
 */
public class TalkToInstitute extends AppCompatActivity implements ApiCallback, TextWatcher {

    /**
     * Each record of this collection is one filter group: system_item_name is its heading,
     * system_item_description its text, and the values of system_item_options its choices, to be
     * matched against the institutions' field whose id is that field's masterid.
     */
    public static final String FILTERS_COLLECTION = "2_416805934452";

    public TalkToInstituteBinding binding;
    /**
     * Handed to the adapter at creation and only ever cleared or appended to, never reassigned.
     */
    public ArrayList<Institution> institutions = new ArrayList<>();
    public InstitutionAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Holds the header and choice rows in one flat list, in server order, shared with filterStore.
     */
    public ArrayList<RequestInfo> filters = new ArrayList<>();
    public FilterHeaderAdapter filterStore;
    /**
     * Sent with every page request; reloadInstitutes replaces it with an empty array.
     */
    public JSONArray filterJson = new JSONArray();
    public String searchText = "";
    public Product expo;
    public ArrayList<TextPair> bookmarks;
    /**
     * The most recent page request, kept so that a new search can cancel it.
     */
    public ApiClient apiClient;
    public Handler handler = new Handler();
    /**
     * Posted by afterTextChanged and removed by onTextChanged, so only the post from the last edit
     * survives.
     */
    public Runnable searchRunnable = new TalkToInstituteSearchRunnable(this);
    /**
     * The server's total from the last successful page. It is 0 until a page answers, so scroll
     * paging cannot start before then.
     */
    public int totalChildren;
    public int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * True from the moment a page request is sent until a code-0 answer or a cancel clears it;
     * while true, the scroll listener sends nothing.
     */
    public boolean loading = false;
    /** The filter button's text colours and typeface as the layout gives them, restored when filters are cleared. */
    public ColorStateList filterTextColors;
    public Typeface filterTypeface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FormUtils.styleWindow(getWindow());
        binding = TalkToInstituteBinding.bind(getLayoutInflater().inflate(R.layout.activity_talktoinstitute, null, false));
        setContentView(binding.drawerLayout);
        // Read before any filter styling is applied, so that reloadInstitutes can restore the
        // layout's own values.
        filterTextColors = binding.filterButton.getTextColors();
        filterTypeface = binding.filterButton.getTypeface();

        // The intent must carry a "bundle" extra with an "expo"; without it the first page request
        // throws on expo.
        expo = getIntent().getBundleExtra("bundle").getParcelable("expo");
        // This list is replaced on every successful page.
        bookmarks = FormUtils.getBookmarks(this);

        adapter = new InstitutionAdapter(this, institutions, expo);
        binding.list.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        binding.list.setLayoutManager(layoutManager);
        filterStore = new FilterHeaderAdapter(this, filters);
        binding.filterList.setAdapter(filterStore);
        binding.filterList.setLayoutManager(new LinearLayoutManager(this));

        binding.closeButton.setOnClickListener(new TalkToInstituteCloseListener(this));
        binding.reloadButton.setOnClickListener(new TalkToInstituteReloadListener(this));
        binding.errorState.retryButton.setOnClickListener(new TalkToInstituteRetryListener(this));
        binding.filterButton.setOnClickListener(new TalkToInstituteDisableListener(this));
        binding.filterClose.setOnClickListener(new TalkToInstituteEnableListener(this));
        binding.applyButton.setOnClickListener(new TalkToInstituteFilterApplyListener(this));
        binding.clearButton.setOnClickListener(new TalkToInstituteRefreshListener(this));
        binding.searchField.addTextChangedListener(this);
        // Loads the next page when scrolling down to the end of the list
        binding.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls, only while fewer rows than the total are listed, and only
                // with no page in flight. Example: 30 of 75 are listed and rows 24 to 29 are
                // visible (first 24, count 6), so 24 + 6 >= 30 asks for the page from 30.
                if (dy > 0 && institutions.size() < totalChildren && !loading) {
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                        loadPage(institutions.size());
                    }
                }
            }
        });

        // The filter groups are fetched once, from offset 0 with no search text, and appended to
        // filters; nothing ever clears them.
        ApiClient filterClient = new ApiClient(this, this, "https://api.example/collection/" + FILTERS_COLLECTION + "/collectedinfo", 1);
        filterClient.addParam("from", 0);
        filterClient.addParam("search", "");
        filterClient.execute();
        loadPage(0);
    }

    /**
     * Offset 0 starts a new list; any other offset appends the next page. The search text and the
     * applied filter groups go with every page.
     */
    public final void loadPage(int from) {
        // A restart shows the spinner, hides any error and empties the list before the request
        // goes out, so old rows never sit beside new ones.
        if (from == 0) {
            setLoading(true);
            setErrorVisible(false);
            institutions.clear();
            adapter.notifyDataSetChanged();
        }
        apiClient = new ApiClient(this, this, "https://api.example/collection/" + expo.institutionsCollection + "/collectedinfo", 0);
        apiClient.addParam("from", from);
        // With a page size of 30, the next offset is always the number of rows already listed.
        apiClient.addParam("size", 30);
        apiClient.addParam("search", searchText);
        apiClient.addParam("filters", filterJson);
        apiClient.execute();
        // This stays true until onResponse or onCancel clears it.
        loading = true;
    }

    /**
     * Clears every chosen filter, styles the filter button as before any was applied, and loads
     * the whole list again.
     */
    public final void reloadInstitutes() {
        // Each of these calls undoes the applied look; the compound drawables lose their tint.
        binding.filterButton.setBackgroundResource(R.drawable.bg_whtrnd);
        binding.filterButton.setTypeface(filterTypeface, Typeface.NORMAL);
        binding.filterButton.setTextColor(filterTextColors);
        binding.filterButton.setText(R.string.lbl_filter);
        binding.filterButton.setCompoundDrawableTintList(null);
        // Unselecting every row keeps the drawer in step with the now-empty filterJson.
        for (RequestInfo filter : filters) {
            filter.selected = false;
        }
        filterStore.notifyDataSetChanged();
        filterJson = new JSONArray();
        loadPage(0);
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) throws JSONException {
        JSONObject results = response.getJSONObject("results");
        if (requestCode == 0) {
            // Paging is released before success is checked, so after a failed answer the next
            // scroll can ask again.
            setLoading(false);
            loading = false;
            if (results.getBoolean("success")) {
                // A page that loads hides an error left by an earlier failed request.
                setErrorVisible(false);
                JSONArray data = results.getJSONArray("data");
                // Reread for each page, so rows built now reflect bookmarks changed since the
                // screen opened.
                bookmarks = FormUtils.getBookmarks(this);
                // "totalchilds" is required; if it is absent, an exception is thrown before any
                // row is added.
                totalChildren = results.getInt("totalchilds");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject record = data.getJSONObject(i);
                    JSONArray form = record.getJSONArray("collectedform");
                    String id = record.getString("id");
                    // A label that is not found leaves its value empty rather than null; other
                    // labels are ignored, and a repeated label keeps its last value.
                    String name = "", location = "", logo = "", image = "", userName = "";
                    for (int j = 0; j < form.length(); j++) {
                        JSONObject field = form.getJSONObject(j);
                        String label = field.getString("label");
                        if (label.equals("system_item_name"))
                            name = FormUtils.getFieldValue(field, "value");
                        if (label.equals("system_item_location"))
                            location = FormUtils.getFieldValue(field, "value");
                        // Images take the field's uniqvalue, while text fields take its value.
                        if (label.equals("system_item_logo"))
                            logo = FormUtils.getFieldValue(field, "uniqvalue");
                        if (label.equals("system_item_small_image"))
                            image = FormUtils.getFieldValue(field, "uniqvalue");
                        if (label.equals("system_item_username"))
                            userName = FormUtils.getFieldValue(field, "value");
                    }
                    // The record id is also the project id that the meeting rooms, the hub topic and
                    // the callback request's reference use.
                    institutions.add(new Institution(id, name, location, logo, image, id, userName,
                            FormUtils.indexOfRecord(bookmarks, id) != -1));
                }
                adapter.notifyDataSetChanged();
            }
            // Shown whenever the list is empty after a page answer, whether or not it succeeded.
            binding.noMessage.setVisibility(institutions.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (requestCode == 1 && results.getBoolean("success")) {
            // One header row per group, followed by a checkable row per choice: "choice=field id".
            JSONArray data = results.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONArray form = data.getJSONObject(i).getJSONArray("collectedform");
                String heading = "", description = "";
                ArrayList<RequestInfo> choices = new ArrayList<>();
                for (int j = 0; j < form.length(); j++) {
                    JSONObject field = form.getJSONObject(j);
                    String label = field.getString("label");
                    if (label.equals("system_item_name"))
                        heading = FormUtils.getFieldValue(field, "value");
                    if (label.equals("system_item_description"))
                        description = FormUtils.getFieldValue(field, "value");
                    if (label.equals("system_item_options")) {
                        JSONArray values = field.getJSONArray("values");
                        for (int k = 0; k < values.length(); k++) {
                            // Each choice row keeps its group field's masterid; a group without
                            // system_item_options gets only its header row.
                            choices.add(new RequestInfo(values.getJSONObject(k).getString("value"), 0, field.getString("masterid")));
                        }
                    }
                }
                // The header is added before its choices, so they follow it in the drawer, and it
                // is added even when the group has none.
                filters.add(new RequestInfo(heading, description));
                filters.addAll(choices);
            }
            filterStore.notifyDataSetChanged();
        }
    }

    /**
     * The error and retry views appear only when no institution is listed.
     */
    @Override
    public void onCancel() {
        setLoading(false);
        // A failed later page leaves the earlier rows in place, and clearing loading lets the next
        // downward scroll request that page again.
        if (institutions.isEmpty())
            setErrorVisible(true);
        loading = false;
    }

    /**
     * Keeps the listed institutions' bookmark flags in step with the detail screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBookmarkEvent(TokenState event) {
        // Matching is by id, so every listed row with that id is updated. Because the subscription
        // is sticky, the latest event is delivered again on each register in onStart, so a change
        // made while this screen was stopped is applied on return.
        for (Institution institution : institutions) {
            if (institution.id.equals(event.id)) {
                institution.bookmarked = event.bookmarked;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, paired with the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public final void setLoading(boolean visible) {
        // Hiding the empty message while loading keeps it from showing under the spinner.
        binding.progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible)
            binding.noMessage.setVisibility(View.GONE);
    }

    public final void setErrorVisible(boolean visible) {
        binding.errorState.message.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.errorState.retryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The search record is posted 2 seconds after the last edit; the list follows every edit.
        handler.postDelayed(searchRunnable, 2000);
        // Every edit restarts the list from offset 0 with the new text.
        searchText = editable.toString();
        // apiClient is null only before the first loadPage call.
        if (apiClient != null) {
            apiClient.cancelAll();
        }
        loadPage(0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing "abc" quickly removes and reposts the runnable three times, and only the post
        // after "c" runs.
        handler.removeCallbacks(searchRunnable);
    }
}
