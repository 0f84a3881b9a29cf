/*
 * Fetches the user's bookmark records, groups their rows by expo and kind, then requests each
 * expo's record. A group's sections are shown only once that expo has arrived. Replies come
 * through onResponse: request code 0 is the bookmark list, and code 1 is one expo record. The
 * expos map ties the two together, and showSections rebuilds the adapter's list from it after each
 * reply. The loaded flag is set after a list is parsed and cleared by a bookmark event on the main
 * thread.
 */
package com.lantetro.expo.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantetro.expo.R;

import app.adapters.BookmarkAdapter;
import app.model.Banner;
import app.model.Institution;
import app.model.Product;
import app.model.ScreenData;
import app.model.TokenState;
import app.model.Webinar;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.ui.listeners.BookmarksFinishListener;
import app.ui.listeners.BookmarksLoadRunnable;
import app.util.FormUtils;
import view.binding.ConstraintScreenBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's bookmark records in sections: 0 video talks, 1 webinars, 2 institutions, one section
 * of a kind per expo. Only the item ids and titles are known here, so each row opens its detail
 * screen with its expo and frombookmark=true, which loads the rest.
 */
public class Bookmarks extends AppCompatActivity implements ApiCallback {
    public ConstraintScreenBinding binding;
    public BookmarkAdapter adapter;
    public ArrayList<ScreenData> sections = new ArrayList<>();
    public boolean loaded = false;
    /** The rows of each expo id, in sections by kind, shown once the expo's record has loaded. */
    public LinkedHashMap<String, ScreenData[]> expos = new LinkedHashMap<>();
    /**
     * Created on the main thread, so its posts run there.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FormUtils.styleWindow(getWindow());
        setContentView(R.layout.activity_bookmarks);
        TextView title = findViewById(R.id.titletv);
        binding = new ConstraintScreenBinding(findViewById(R.id.root), findViewById(R.id.backbt), title, findViewById(R.id.prgrs), title, findViewById(R.id.list));
        binding.icon.setOnClickListener(new BookmarksFinishListener(this));
        binding.title.setText(R.string.lbl_bookmarks);
        adapter = new BookmarkAdapter(this, sections);
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setAdapter(adapter);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted rather than run here, so the load starts after onResume returns; this happens on
        // every resume.
        handler.post(new BookmarksLoadRunnable(this));
    }

    /** The same request as FormUtils.syncBookmarks: the records saved under the user's mobile. */
    public void loadBookmarks() {
        binding.progress.setVisibility(View.VISIBLE);
        FormUtils.bookmarksRequest(this, this).execute();
    }

    @Override
    public void onResponse(JSONObject response, int code) throws JSONException {
        // Hidden before parsing, so the spinner goes away even when the reply fails or carries an
        // error.
        binding.progress.setVisibility(View.GONE);
        JSONObject results = response.getJSONObject("results");
        // A failed list reply leaves expos and the shown sections as they were.
        if (code == 0 && results.getBoolean("success")) {
            expos.clear();
            JSONArray data = results.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONArray form = data.getJSONObject(i).getJSONArray("collectedform");
                String type = "", expoId = "";
                // Kind and expo id are read in a first pass because the row fields may come before
                // them in the form. With no kind field no row is added, and with no expo field the
                // record is grouped under an empty expo id.
                for (int j = 0; j < form.length(); j++) {
                    JSONObject field = form.getJSONObject(j);
                    if (field.getString("masterid").equals("716890291")) type = FormUtils.getFieldValue(field, "value");
                    if (field.getString("masterid").equals("838731960")) expoId = FormUtils.getFieldValue(field, "recordid");
                }
                // Records of one expo share one array of three sections; e.g. two webinars and one
                // institution saved for expo A give A → [null, webinars(2), institutions(1)].
                ScreenData[] group = expos.computeIfAbsent(expoId, key -> new ScreenData[3]);
                for (int j = 0; j < form.length(); j++) {
                    JSONObject field = form.getJSONObject(j);
                    String masterid = field.getString("masterid");
                    String title = FormUtils.getFieldValue(field, "value"), id = FormUtils.getFieldValue(field, "recordid");
                    // Each kind takes its title and id from its own field, so a record adds a row
                    // only when both its kind and that field match.
                    if (type.equals("Videotalk") && masterid.equals("830405765")) {
                        section(group, 0).videoTalks.add(new Banner(id, title, "", "", "", "", "", "", "", "", true));
                    }
                    if (type.equals("Webinar") && masterid.equals("1484434058")) {
                        section(group, 1).webinars.add(new Webinar(id, "", "", "", "", "", title, "", "", "", "", true));
                    }
                    if (type.equals("Institution") && masterid.equals("306289028")) {
                        section(group, 2).institutions.add(new Institution(id, title, "", "", "", "", "", true));
                    }
                }
            }
            // After a fresh parse no section has its expo yet, so this empties the visible list
            // until the expo replies arrive.
            showSections();
            loaded = true;
            // Each row opens with the expo it was saved under, as its expo's own lists open it.
            for (String expoId : expos.keySet()) {
                // One request goes out per expo id, including an empty id if a record lacked one;
                // the replies come back with code 1.
                ApiClient client = new ApiClient(this, this, "https://api.example/collection/selectedcollection", 1);
                client.addParam("collectionid", "1593449715963");
                client.addParam("_id", expoId);
                client.execute();
            }
        } else if (code == 1 && results.getBoolean("success")) {
            Product expo = Homepage.toProduct(results.getString("id"), results.getJSONArray("data"));
            // The empty default covers a reply whose expo is no longer in the map, such as one
            // sent before a reload cleared it; only sections the group has made get the expo.
            for (ScreenData section : expos.getOrDefault(expo.id, new ScreenData[0])) {
                if (section != null) section.expo = expo;
            }
            showSections();
        }
    }

    /** The group's section of the given kind (0 video talks, 1 webinars, 2 institutions), made on first use. */
    private ScreenData section(ScreenData[] group, int kind) {
        // kind indexes this array, so it must be 0, 1 or 2.
        int[] titles = {R.string.video_talks, R.string.lbl_webinars, R.string.lbl_institutes};
        if (group[kind] == null) group[kind] = new ScreenData(kind, getString(titles[kind]), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null);
        return group[kind];
    }

    /** Lists the sections whose expo has loaded, by kind, then in the order the expos came. */
    private void showSections() {
        sections.clear();
        // Kind is the outer loop, so expos A and B that both have video talks and webinars list as
        // A videos, B videos, A webinars, B webinars.
        for (int kind = 0; kind < 3; kind++) {
            for (ScreenData[] group : expos.values()) {
                if (group[kind] != null && group[kind].expo != null) sections.add(group[kind]);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** A bookmark changed on a screen opened from here: the list loads again on coming back. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookmarkEvent(TokenState event) {
        loaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus drops this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCancel() {
        binding.progress.setVisibility(View.GONE);
    }
}
