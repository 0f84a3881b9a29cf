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
import app.model.Webinar;
import app.network.ApiCallback;
import app.ui.listeners.BookmarksFinishListener;
import app.ui.listeners.BookmarksLoadRunnable;
import app.util.FormUtils;
import view.binding.ConstraintScreenBinding;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's bookmark records in sections: 0 video talks, 1 webinars, 2 institutions. Only the
 * item ids and titles are known here, so each row opens its detail screen with frombookmark=true,
 * which loads the rest.
 */
public class Bookmarks extends AppCompatActivity implements ApiCallback {
    public ConstraintScreenBinding binding;
    public BookmarkAdapter adapter;
    public ArrayList<ScreenData> sections = new ArrayList<>();
    public boolean loaded = false;
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FormUtils.configureWindow(getWindow());
        setContentView(R.layout.activity_bookmarks);
        TextView title = findViewById(R.id.titletv);
        binding = new ConstraintScreenBinding(findViewById(R.id.root), findViewById(R.id.backbt), title, findViewById(R.id.prgrs), title, findViewById(R.id.list));
        binding.icon.setOnClickListener(new BookmarksFinishListener(this));
        binding.title.setText(R.string.lbl_bookmarks);
        adapter = new BookmarkAdapter(this, sections);
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(new BookmarksLoadRunnable(this));
    }

    /** The same request as FormUtils.syncBookmarks: the records saved under the user's mobile. */
    public void loadBookmarks() {
        binding.progress.setVisibility(View.VISIBLE);
        FormUtils.bookmarksRequest(this, this).execute();
    }

    @Override
    public void onResponse(JSONObject response, int code) throws JSONException {
        binding.progress.setVisibility(View.GONE);
        JSONObject results = response.getJSONObject("results");
        if (code == 0 && results.getBoolean("success")) {
            ArrayList<Banner> videos = new ArrayList<>();
            ArrayList<Webinar> webinars = new ArrayList<>();
            ArrayList<Institution> institutions = new ArrayList<>();
            JSONArray data = results.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONArray form = data.getJSONObject(i).getJSONArray("collectedform");
                String type = "";
                for (int j = 0; j < form.length(); j++) {
                    JSONObject field = form.getJSONObject(j);
                    String masterid = field.getString("masterid");
                    if (masterid.equals("716890291")) type = FormUtils.getFieldValue(field, "value");
                    String title = FormUtils.getFieldValue(field, "value"), id = FormUtils.getFieldValue(field, "recordid");
                    if (type.equals("Videotalk") && masterid.equals("830405765")) {
                        videos.add(new Banner(id, title, "", "", "", "", "", "", "", "", true));
                    }
                    if (type.equals("Webinar") && masterid.equals("1484434058")) {
                        webinars.add(new Webinar(id, "", "", "", "", "", title, "", "", "", "", true));
                    }
                    if (type.equals("Institution") && masterid.equals("306289028")) {
                        institutions.add(new Institution(id, title, "", "", "", "", "", true));
                    }
                }
            }
            // The expo is not known here; the detail screens work without it.
            Product expo = new Product("", "", "", "", "", "", "", "", "", "");
            sections.clear();
            if (!videos.isEmpty()) sections.add(new ScreenData(0, getString(R.string.video_talks), videos, null, null, expo));
            if (!webinars.isEmpty()) sections.add(new ScreenData(1, getString(R.string.lbl_webinars), null, webinars, null, expo));
            if (!institutions.isEmpty()) sections.add(new ScreenData(2, getString(R.string.lbl_institutes), null, null, institutions, expo));
            adapter.notifyDataSetChanged();
            loaded = true;
        }
    }

    @Override
    public void onCancel() {
        binding.progress.setVisibility(View.GONE);
    }
}
