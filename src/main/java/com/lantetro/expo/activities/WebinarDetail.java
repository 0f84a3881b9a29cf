/*
 * Shows one webinar's details, with join and bookmark controls, inside an expo's navigation shell.
 * onCreate binds the layout, reads the webinar and expo from the intent and fills the navigation
 * menu from the expo's theme details. It then either renders the intent's webinar at once or, when
 * opened from bookmarks, first fetches the webinar's fields from the API. onResponse rebuilds
 * webinar from that fetch and calls showWebinar, which renders the views and connects an event
 * stream whose messages run on the UI thread. onDestroy disconnects that stream.
 */
package com.lantetro.expo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lantetro.expo.R;

import app.hub.EventMessage;
import app.hub.HubClient;
import app.hub.HubListener;
import view.binding.CardHeaderBinding;
import view.binding.ErrorRetryBinding;
import view.binding.NavigationMenuBinding;
import view.binding.ProfileBinding;
import app.ui.listeners.WebinarBookmarkListener;
import app.ui.listeners.WebinarDetailListener;
import app.ui.listeners.WebinarFinishListener;
import app.ui.listeners.WebinarJoinListener;
import app.ui.listeners.WebinarStatusRunnable;
import app.model.ExpoDetails;
import app.model.Product;
import app.model.Webinar;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.util.FormUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebinarDetail extends AppCompatActivity implements HubListener, ApiCallback {

    /**
     * Holds every view located in onCreate; all other methods reach views only through it, so it
     * must be assigned before any of them runs.
     */
    public ProfileBinding binding;
    public HubClient eventStream;
    /**
     * Comes from the intent, then is replaced by the record built in onResponse when the screen
     * was opened from bookmarks.
     */
    public Webinar webinar;
    public Product expo;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FormUtils.styleWindow(getWindow());

        // Each required view is looked up and null-checked in turn, so a layout lacking one fails
        // at once with the view's resource name rather than later with a bare
        // NullPointerException.
        View view = getLayoutInflater().inflate(R.layout.activity_webinardetail, null, false);
        ImageView bookmark = view.findViewById(R.id.bkmrkbt);
        if (bookmark == null) throw missingView(view, R.id.bkmrkbt);
        View navigationView = view.findViewById(R.id.btlaya);
        if (navigationView == null) throw missingView(view, R.id.btlaya);
        NavigationMenuBinding navigation = NavigationMenuBinding.bind(navigationView);
        TextView description = view.findViewById(R.id.descr);
        if (description == null) throw missingView(view, R.id.descr);
        View errorLayout = view.findViewById(R.id.erlay);
        if (errorLayout == null) throw missingView(view, R.id.erlay);
        ErrorRetryBinding errorView = ErrorRetryBinding.bind(errorLayout);
        View headerView = view.findViewById(R.id.header);
        if (headerView == null) throw missingView(view, R.id.header);
        CardHeaderBinding header = CardHeaderBinding.bind(headerView);
        TextView host = view.findViewById(R.id.hosttv);
        if (host == null) throw missingView(view, R.id.hosttv);
        TextView join = view.findViewById(R.id.join);
        if (join == null) throw missingView(view, R.id.join);
        ProgressBar progress = view.findViewById(R.id.prgrs);
        if (progress == null) throw missingView(view, R.id.prgrs);
        ScrollView scroll = view.findViewById(R.id.root);
        if (scroll == null) throw missingView(view, R.id.root);
        TextView time = view.findViewById(R.id.timetv);
        if (time == null) throw missingView(view, R.id.timetv);
        ImageView webinarImage = view.findViewById(R.id.webinarimg);
        if (webinarImage == null) throw missingView(view, R.id.webinarimg);
        TextView webinarTitle = view.findViewById(R.id.webinartitle);
        if (webinarTitle == null) throw missingView(view, R.id.webinartitle);

        // The cast requires the layout's root element to be a RelativeLayout.
        RelativeLayout root = (RelativeLayout) view;
        binding = new ProfileBinding(root, bookmark, navigation, description, errorView, header, host, join,
                progress, scroll, time, webinarImage, webinarTitle);
        setContentView(root);

        // Both extras are needed on every path: expo is dereferenced just below, and the bookmark
        // path still sends webinar.id in its request.
        webinar = getIntent().getParcelableExtra("webinar");
        expo = getIntent().getParcelableExtra("expo");
        ExpoDetails details = FormUtils.findExpoDetails(this, expo.themeKey);

        // When no details match the theme key, the menu keeps whatever its layout defines.
        if (details != null) {
            binding.navigation.videoLabel.setText(details.videoTitle);

            binding.navigation.webinarLabel.setText(details.webinarTitle);

            binding.navigation.instituteLabel.setText(details.instituteTitle);

            // Each icon is loaded without the fade-in animation, and the null callback means load
            // success or failure is not reported back.
            RequestCreator videoRequest = Picasso.get().load("https://images.example/images/" + details.videoImage);
            videoRequest.noFade();
            videoRequest.into(binding.navigation.videoIcon, null);

            RequestCreator webinarRequest = Picasso.get().load("https://images.example/images/" + details.webinarImage);
            webinarRequest.noFade();
            webinarRequest.into(binding.navigation.webinarIcon, null);

            RequestCreator instituteRequest = Picasso.get().load("https://images.example/images/" + details.instituteImage);
            instituteRequest.noFade();
            instituteRequest.into(binding.navigation.instituteIcon, null);
        }

        // From bookmarks the screen waits for the API response, which calls showWebinar itself;
        // otherwise it renders the intent's webinar at once. The retry listener is wired only on
        // the bookmark path, the only path that shows the error view.
        if (getIntent().getBooleanExtra("frombookmark", false)) {
            loadBookmarkedWebinar();
            binding.errorView.retryButton.setOnClickListener(new WebinarDetailListener(this));
        } else
            showWebinar();

        binding.header.backButton.setOnClickListener(new WebinarFinishListener(this));
    }

    /**
     * Returned rather than thrown, so each caller writes throw missingView(...) and the compiler
     * sees that branch end.
     */
    private static NullPointerException missingView(View root, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    public final void showWebinar() {

        binding.header.title.setText(R.string.attend_webinars);

        binding.header.name.setText(expo.name);

        // Uses the webinar's image when the expo has no image name, otherwise the expo's URL; the
        // result is blurred with radius 20 and scaled to fit its target.
        RequestCreator exporequest = Picasso.get().load(expo.imageName.isEmpty() ? "https://images.example/images/" + webinar.imageName : expo.getImageUrl());
        exporequest.noFade();
        exporequest.transform(new BlurTransformation(this, 20, 1));
        exporequest.fit();
        exporequest.into(binding.header.bookmarkButton, null);

        RequestCreator request = Picasso.get().load("https://images.example/images/" + webinar.image);
        request.noFade();
        request.into(binding.avatar, null);
        // Date and time are joined with a space and reformatted from 24-hour "yyyy-MM-dd HH:mm:ss"
        // to day, weekday, month, year and 12-hour time with AM/PM.
        binding.subtitle.setText(getString(R.string.host, webinar.host));
        binding.label.setText(getString(R.string.time_duration, FormUtils.convertDate(webinar.date + " " + webinar.time, "yyyy-MM-dd HH:mm:ss", "dd EEE, MMM yyyy hh:mm aa"), webinar.duration));
        binding.caption.setText(webinar.title);
        binding.title.setText(webinar.status);

        // The icon reflects the current bookmark state, and the click listener gets this activity
        // so it can reach webinar and binding.
        binding.image.setImageResource(webinar.bookmarked ? R.drawable.bookmark_blue : R.drawable.bookmark);
        binding.image.setOnClickListener(new WebinarBookmarkListener(this));

        // "Closed" must match exactly, while in-progress ignores case: "InProgress" gives the
        // join-in-progress label with the button enabled, but "closed" in lower case counts as
        // neither and shows an enabled JOIN. Only an exact "Closed" disables and grays the button.
        boolean closed = webinar.status.equals("Closed");
        boolean inProgress = webinar.status.equalsIgnoreCase("inprogress");
        binding.detail.setText(closed ? getString(R.string.over) : inProgress ? getString(R.string.join_in_progress) : "JOIN");
        binding.detail.setEnabled(!closed);
        binding.detail.setTextColor(ContextCompat.getColor(this, closed ? R.color.gray : R.color.vlghtblc));
        binding.detail.setOnClickListener(new WebinarJoinListener(this));
        // The stream is connected only after the views are filled, so the status runnable started
        // by onEventMessage works on a rendered screen.
        eventStream = new HubClient("https://events.example/hub?topic=demo/webinar", this);
        eventStream.connect();
    }

    public final void loadBookmarkedWebinar() {

        // Request code 0 is the value onResponse checks for; this activity receives the result as
        // the ApiCallback.
        ApiClient client = new ApiClient(this, getApplicationContext(), "https://api.example/collection/selectedcollection", 0);
        client.addParam("collectionid", "2_355412112224");
        client.addParam("_id", webinar.id);
        client.execute();
        // The spinner is shown and any earlier error hidden, so a retry starts from the loading
        // state.
        setLoadingVisible(true);
        setErrorVisible(false);
    }

    public void onInstitutionPressed(View view) {
        Intent intent = new Intent(getApplicationContext(), TalkToInstitute.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("expo", expo);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finish();
    }

    public void onVideoTalkpressed(View view) {
        Intent intent = new Intent(getApplicationContext(), VideoTalk.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("expo", expo);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finish();
    }

    public void onWebinarPressed(View view) {

    }

    /**
     * Spinner and scroll content are shown alternately, never together.
     */
    public final void setLoadingVisible(boolean visible) {
        binding.progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.scroll.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Showing the error also hides the scroll content, but hiding it leaves the scroll's
     * visibility as it was.
     */
    public final void setErrorVisible(boolean visible) {
        binding.errorView.message.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.errorView.retryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            binding.scroll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) throws JSONException {
        // The spinner is cleared before parsing, so it goes away even if the response is
        // unsuccessful or malformed; an unsuccessful one shows the error with its retry button.
        setLoadingVisible(false);
        // Only the response to loadBookmarkedWebinar's request code is handled; any other code is
        // ignored, with the spinner already cleared.
        if (requestCode == 0) {
            JSONObject results = response.getJSONObject("results");
            if (results.getBoolean("success")) {
                JSONArray data = results.getJSONArray("data");
                // Each field stays empty if the response has no entry for it.
                String image = "";
                String imageName = "";
                String time = "";
                String date = "";
                String host = "";
                String title = "";
                String duration = "";
                String description = "";
                String streamid = "";
                String eventurl = "";
                // Each entry carries one field of the webinar, identified by its master id
               for (int i = 0; i < data.length(); i++) {
                    JSONObject value = data.getJSONObject(i);

                    if (value.getString("masterid").equals("865228461")) {
                        image = FormUtils.jsonString(value, "value");
                    }
                    if (value.getString("masterid").equals("1061420656")) {
                        imageName = FormUtils.jsonString(value, "value");
                    }
                    if (value.getString("masterid").equals("1445276154")) {
                        time = FormUtils.jsonString(value, "uniqvalue");
                    }
                    if (value.getString("masterid").equals("739357308")) {
                        date = FormUtils.jsonString(value, "uniqvalue");
                    }
                    if (value.getString("masterid").equals("1101682832")) {
                        host = FormUtils.jsonString(value, "value");
                    }
                    if (value.getString("masterid").equals("1463227594")) {
                        title = FormUtils.jsonString(value, "value");
                    }
                    if (value.getString("masterid").equals("459337120")) {
                        duration = FormUtils.jsonString(value, "value");
                    }
                    if (value.getString("masterid").equals("570386796")) {
                        description = FormUtils.jsonString(value, "value");
                    }
                    if (value.getString("masterid").equals("1560157913")) {
                        streamid = FormUtils.jsonString(value, "value");
                    }
                }
                // The event URL entry may come before the stream id entry, so it is read in a
                // second pass once streamid is known.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject value = data.getJSONObject(i);
                    // Only these two stream ids, compared ignoring case, select an event URL
                    // entry; any other stream id leaves eventurl empty.
                    if (streamid.equalsIgnoreCase("youtube external") && value.getString("masterid").equals("1527207226")) {
                        eventurl = FormUtils.jsonString(value, "value");
                    }
                    if (streamid.equalsIgnoreCase("facebook external") && value.getString("masterid").equals("37419953")){
                        eventurl = FormUtils.jsonString(value, "value");
                    }
                }
                // The id is taken from the results object, not from the data entries; showWebinar
                // then renders the new record and connects the event stream.
                webinar = new Webinar(results.getString("id"), imageName, image, time, date, host, title, duration, description, streamid, eventurl, true);
                showWebinar();
            } else
                setErrorVisible(true);
        }
    }

    @Override
    public void onFailure(Exception error) {
    }

    @Override
    public void onClosed() {

    }


    @Override
    public void onEventMessage(EventMessage eventMessage) {
        // The message is handed to WebinarStatusRunnable through runOnUiThread, because Android
        // views may only be changed on the UI thread.
        runOnUiThread(new WebinarStatusRunnable(this, eventMessage));
    }

    @Override
    public void onDestroy() {
        // eventStream stays null when showWebinar never ran, for example after a bookmark fetch
        // that was unsuccessful or cancelled.
        if (eventStream != null) {
            eventStream.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onCancel() {
        // A cancelled request is shown like an unsuccessful one: the spinner goes and the error
        // with its retry button appears.
        setLoadingVisible(false);
        setErrorVisible(true);
    }
}
