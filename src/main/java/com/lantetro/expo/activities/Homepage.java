/*
 * Shows a paged, searchable list of expos fetched from a remote collection endpoint, along with a
 * drawer of account and info links. onCreate builds the view binding, seeds three status filters
 * and requests the first page. fetchProducts sends an ApiClient request that answers through
 * onResponse or onCancel on this activity. Those callbacks append parsed Products, clear the
 * shared loading flag and toggle the progress, empty and error views. Scrolling to the end
 * requests the next page by offset, and typing in the search box restarts from offset zero.
 */
package com.lantetro.expo.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lantetro.expo.R;

import app.adapters.ExpoAdapter;
import app.adapters.FilterAdapter;
import app.model.Product;
import app.model.RequestInfo;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.ui.listeners.HomepageAboutListener;
import app.ui.listeners.HomepageBookmarksListener;
import app.ui.listeners.HomepageChangePasswordListener;
import app.ui.listeners.HomepageContactListener;
import app.ui.listeners.HomepageFaqListener;
import app.ui.listeners.HomepageLogoutClick;
import app.ui.listeners.HomepageMenuListener;
import app.ui.listeners.HomepageSearchRunnable;
import app.ui.listeners.HomepageTabClick;
import app.ui.listeners.HomepageTabListener;
import app.util.FormUtils;
import com.lantetro.expo.util.LayoutUtil;
import com.lantetro.expo.view.binding.HomepageBinding;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ApiCallback and as the search box's TextWatcher, so network results and
 * keystrokes both land in this instance and share its fields.
 */
public class Homepage extends AppCompatActivity implements ApiCallback, TextWatcher {
    /**
     * Scroll bookkeeping for paging. totalChildren holds the server's "totalchilds" count from the
     * last successful response and caps how far paging goes.
     */
    public int firstVisibleItem, visibleItemCount, totalItemCount, totalChildren;
    public HomepageBinding binding;
    public ExpoAdapter expoAdapter;
    public FilterAdapter filterAdapter;
    public ArrayList<Product> products = new ArrayList<>();
    public Product expo;
    public ArrayList<RequestInfo> filters = new ArrayList<>();
    /**
     * Starts true so the scroll listener cannot request a page before the first response or cancel
     * resets it.
     */
    public boolean loading = true;
    public ApiClient apiClient;
    public LinearLayoutManager layoutManager;
    public String searchText = "";
    /**
     * Sent as the only value of the status filter in every request.
     */
    public String selectedFilter = "Ongoing";
    public Handler handler = new Handler();
    /**
     * The same instance is posted and removed by the text watcher callbacks, which is what lets
     * removeCallbacks find a pending post.
     */
    public Runnable searchRunnable = new HomepageSearchRunnable(this);

    /**
     * Requests one page of up to 30 records starting at offset from. Zero means a fresh search, so
     * the list is emptied and the spinner shown first; any other offset appends to what is already
     * loaded.
     */
    public final void fetchProducts(int from) {

        if (from == 0) {
            setLoading(true);
            setErrorVisible(false);
            products.clear();
            // The adapter must be told of the clear before new rows arrive, otherwise it still
            // holds positions for the removed items.
            expoAdapter.notifyDataSetChanged();
        }

        // Request code 0 is the one onResponse checks, so changing it here needs the same change
        // there.
        apiClient = new ApiClient(this, this, "https://api.expo-backend.example/collection/1593449715963/collectedinfo", 0);
        apiClient.addParam("from", from);
        apiClient.addParam("size", 30);
        apiClient.addParam("search", searchText);

        JSONArray filtersArray = new JSONArray();

        try {

            // Restrict results to the selected status field
            JSONObject filter = new JSONObject();
            // This id is the same masterid that toProduct reads into the status field, so results
            // are filtered on that field.
            filter.put("id", "618133649");
            JSONArray valueArray = new JSONArray();
            valueArray.put(selectedFilter);
            filter.put("value", valueArray);

            filtersArray.put(filter);

        } catch (JSONException je) {
            je.printStackTrace();
        }


        // If building the filter threw, an empty array is still sent.
        apiClient.addParam("filters", filtersArray);
        apiClient.execute();
        // Set after execute so the scroll listener will not fire a second request for the same
        // page; onResponse and onCancel clear it.
        loading = true;
    }

    /**
     * Looks up a child by id and fails fast with the resource name in the message, so a layout
     * missing a view breaks at creation rather than on later use.
     */
    public static <T extends View> T requireView(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's root is the DrawerLayout itself, which is why it is cast below and passed
        // to the binding both as root and as drawer.
        View root = getLayoutInflater().inflate(R.layout.activity_homepage, null, false);
        ImageView bookmarksButton = requireView(root, R.id.bkmrkbt);
        TextView changePasswordView = requireView(root, R.id.chngpwd);
        ImageView closeButton = requireView(root, R.id.closebt);
        TextView contactView = requireView(root, R.id.contact);
        DrawerLayout drawerLayout = (DrawerLayout) root;
        RecyclerView expoList = requireView(root, R.id.elist);
        TextView errorMessage = requireView(root, R.id.errormsg);
        TextView faqView = requireView(root, R.id.faq);
        RecyclerView filterList = requireView(root, R.id.filtrlist);
        TextView logoutButton = requireView(root, R.id.logoutbt);
        ImageView menuButton = requireView(root, R.id.menubt);
        TextView nameText = requireView(root, R.id.nametv);
        NavigationView navView = requireView(root, R.id.nav_view);
        TextView noMessage = requireView(root, R.id.nomsg);
        ImageView notificationButton = requireView(root, R.id.notfbt);
        ProgressBar progressBar = requireView(root, R.id.prgrs);
        Button retryButton = requireView(root, R.id.retrybt);
        ImageView searchButton = requireView(root, R.id.searchbt);
        EditText searchEditText = requireView(root, R.id.searchet);
        ConstraintLayout searchLayout = requireView(root, R.id.searchlay);
        TextView titleView = requireView(root, R.id.title);
        binding = new HomepageBinding(drawerLayout, bookmarksButton, changePasswordView, closeButton, contactView,
                drawerLayout, expoList, errorMessage, faqView, filterList,
                logoutButton, menuButton, nameText, navView, noMessage,
                notificationButton, progressBar, retryButton, searchButton, searchEditText,
                searchLayout, titleView);
        setContentView(drawerLayout);
        // Adapters are attached before fetchProducts(0) runs, since fetchProducts calls
        // expoAdapter.notifyDataSetChanged and setLoading reads the binding.
        filterAdapter = new FilterAdapter(this, filters);
        binding.filterList.setAdapter(filterAdapter);
        binding.filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Three status choices are seeded with the first marked selected, and the adapter is
        // notified once after all are added.
        RequestInfo onGoing = new RequestInfo("On Going", 0, "");
        onGoing.selected = true;
        filters.add(onGoing);
        filters.add(new RequestInfo("Upcoming", 0, ""));
        filters.add(new RequestInfo("Past", 0, ""));
        filterAdapter.notifyDataSetChanged();

        expoAdapter = new ExpoAdapter(this, products);
        binding.expoList.setAdapter(expoAdapter);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.expoList.setLayoutManager(layoutManager);
        fetchProducts(0);
        // The "logged_in" flag decides below whether logout and change password are shown (GONE
        // otherwise) and whether bookmarks keeps its space as INVISIBLE.
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.pref_userdata), MODE_PRIVATE);

        binding.searchEditText.addTextChangedListener(this);
        binding.closeButton.setOnClickListener(new HomepageTabListener(this));

        binding.menuButton.setOnClickListener(new HomepageTabClick(this));

        binding.logoutButton.setOnClickListener(new HomepageLogoutClick(this));

        binding.logoutButton.setVisibility(sharedPreferences.getBoolean("logged_in", false) ? View.VISIBLE : View.GONE);
        binding.changePasswordView.setVisibility(sharedPreferences.getBoolean("logged_in", false) ? View.VISIBLE : View.GONE);
        binding.bookmarksButton.setVisibility(sharedPreferences.getBoolean("logged_in", false) ? View.VISIBLE : View.INVISIBLE);

        binding.faqView.setOnClickListener(new HomepageFaqListener(this));

        binding.contactView.setOnClickListener(new HomepageContactListener(this));

        binding.nameText.setOnClickListener(new HomepageAboutListener(this));

        binding.bookmarksButton.setOnClickListener(new HomepageBookmarksListener(this));

        // Load the next page when scrolled to the end of the list
        binding.expoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls page, and only while fewer products are loaded than
                // totalChildren. For example, with 30 loaded, totalChildren 75, first visible 25
                // and 5 children shown, 25 + 5 >= 30, so fetchProducts(30) asks for the next page
                // unless a request is still pending.
                if (dy > 0) {

                    if (products.size() < totalChildren) {

                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                        if ((firstVisibleItem + visibleItemCount >= totalItemCount) && !loading) {
                            fetchProducts(products.size());
                        }

                    }
                }
            }
        });

        binding.changePasswordView.setOnClickListener(new HomepageChangePasswordListener(this));

        binding.retryButton.setOnClickListener(new HomepageMenuListener(this));

        FormUtils.setup(this);
    }

    /**
     * Error text and retry button always toggle together.
     */
    public final void setErrorVisible(boolean visible) {
        binding.errorMessage.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.retryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding the spinner leaves the empty message alone; onResponse sets that after the list is
     * updated.
     */
    public final void setLoading(boolean loading) {
        binding.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            binding.noMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Posts searchRunnable two seconds out, and since onTextChanged removes any pending post
        // on each edit, only the latest edit's post survives. Besides that, the in-flight request
        // is cancelled and a fresh search from offset zero starts at once.
        handler.postDelayed(searchRunnable, 2000);
        // Must be set before fetchProducts, which reads it into the "search" param.
        searchText = editable.toString();
        if (apiClient != null) {
            apiClient.cancelAll();
        }

        fetchProducts(0);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        handler.removeCallbacks(searchRunnable);
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) throws JSONException {

        // Only request code 0 is handled. Flags are reset before parsing, so a malformed response
        // that throws still leaves the spinner hidden and paging unblocked.
        if (requestCode == 0) {

            setLoading(false);
            loading = false;
            JSONObject results = response.getJSONObject("results");
            // When success is false nothing is appended, but the empty message below still
            // reflects whatever was loaded before.
            if (results.getBoolean("success")) {
                JSONArray dataArray = results.getJSONArray("data");
                totalChildren = results.getInt("totalchilds");

                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject data = dataArray.getJSONObject(i);
                    // Rows are appended, which is what lets a later page extend the list that
                    // fetchProducts(0) started.
                    products.add(toProduct(data.getString("id"), data.getJSONArray("collectedform")));
                }

                expoAdapter.notifyDataSetChanged();
            }

            binding.noMessage.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);

        }
    }

    /** An expo record (its id and "collectedform") as the Product the screens pass on. */
    public static Product toProduct(String id, JSONArray collectedform) throws JSONException {
        // Each field of the record carries a masterid, and a match copies that field's value into
        // the matching slot. Fields not present stay empty strings, and a repeated masterid keeps
        // its last value. The from and to dates are read through the "uniqvalue" key, the first
        // group through "value", and the last three through FormUtils.getFieldValue instead.
        String name = "", sponsoredby = "", from = "", to = "", ground = "", status = "", themeKey = "", institutionsCollection = "", coursesCollection = "";
        for (int j = 0; j < collectedform.length(); j++) {
            JSONObject form = collectedform.getJSONObject(j);
            // getString throws JSONException when a field lacks "masterid", which aborts the whole
            // record and propagates out of onResponse.
            if (form.getString("masterid").equals("1540998184")) {
                name = LayoutUtil.getValueAt(form, "value", 0, "value");
            }

            if (form.getString("masterid").equals("1022528257")) {
                sponsoredby = LayoutUtil.getValueAt(form, "value", 0, "value");
            }

            if (form.getString("masterid").equals("164099882")) {
                ground = LayoutUtil.getValueAt(form, "value", 0, "value");
            }

            if (form.getString("masterid").equals("1169550809")) {
                from = LayoutUtil.getValueAt(form, "value", 0, "uniqvalue");
            }

            if (form.getString("masterid").equals("777840375")) {
                to = LayoutUtil.getValueAt(form, "value", 0, "uniqvalue");
            }

            if (form.getString("masterid").equals("618133649")) {
                status = LayoutUtil.getValueAt(form, "value", 0, "value");
            }

            if (form.getString("masterid").equals("1360751633")) {
                themeKey = FormUtils.getFieldValue(form, "value");
            }

            if (form.getString("masterid").equals("1552907839")) {
                institutionsCollection = FormUtils.getFieldValue(form, "value");
            }

            if (form.getString("masterid").equals("955278905")) {
                coursesCollection = FormUtils.getFieldValue(form, "value");
            }

        }

        return new Product(id, name, sponsoredby, from, to, ground, status, themeKey, institutionsCollection, coursesCollection);
    }

    @Override
    public void onCancel() {
        // The error and retry views appear only when nothing is loaded. With rows already showing,
        // the list stays and paging is unblocked by clearing loading.
        setLoading(false);
        if (products.isEmpty()) {
            setErrorVisible(true);
        }
        loading = false;
    }
}
