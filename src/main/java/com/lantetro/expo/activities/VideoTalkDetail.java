/*
 * Shows one video talk for an expo and records how long the visitor spent on it. onCreate binds
 * the views by hand, reads the video and expo from the intent and fills the bottom navigation from
 * the expo's details. It then either shows the details at once or, when opened from a bookmark,
 * fetches the video through ApiClient and rebuilds it in onResponse before showing it.
 * populateDetails fills the text and images and sets up either an embedded YouTube player or a
 * JZVideo player, depending on the video's type. onDestroy posts a visit record built from
 * entryTime and the stored user data.
 */
package com.lantetro.expo.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lantetro.expo.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.VideoTalkDetailBookmarkListener;
import app.ui.listeners.VideoTalkDetailCloseListener;
import app.ui.listeners.VideoTalkDetailListener;
import app.ui.listeners.VideoTalkPlayClick;
import app.ui.listeners.VideoTalkStartClick;
import app.model.Banner;
import app.model.ExpoDetails;
import app.model.Product;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.upload.FullscreenToggler;
import app.util.FormUtils;
import view.binding.CardHeaderBinding;
import view.binding.ErrorRetryBinding;
import view.binding.LayoutBinding;
import view.binding.NavigationMenuBinding;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network results as an ApiCallback: onResponse and onCancel answer the fetch started by
 * loadCollection.
 */
public class VideoTalkDetail extends AppCompatActivity implements ApiCallback {
    /**
     * Holds every view found in onCreate; all other methods reach views through it, so it must be
     * set before any of them run.
     */
    public LayoutBinding binding;
    /**
     * Starts as the "video" intent extra and, on the bookmark path, is replaced by the copy
     * rebuilt in onResponse.
     */
    public Banner video;
    /**
     * Read from the "expo" intent extra; onCreate dereferences it at once for its theme key, and
     * it is handed on to the webinar and institute screens.
     */
    public Product expo;
    /**
     * Created only on the YouTube branch of populateDetails; the full-screen listener and
     * onBackPressed use it only on that branch.
     */
    public FullscreenToggler fullScreenHelper;
    /**
     * Holds a "yyyy-MM-dd HH:mm:ss" timestamp once set, which onDestroy splits into separate date
     * and time fields.
     */
    public String entryTime = "";

    /**
     * Asks the collection endpoint for the bookmarked video by its id, with request id 0; the
     * reply arrives in onResponse, or onCancel runs on failure.
     */
    public final void loadCollection() {
        ApiClient videositeclient = new ApiClient(VideoTalkDetail.this, getApplicationContext(), "https://api.example/collection/selectedcollection", 0);
        videositeclient.addParam("collectionid", "2_487595823624");
        videositeclient.addParam("_id", video.id);
        videositeclient.execute();
        // The first call hides the scroll view behind the spinner and the second hides the error
        // message and retry button, so a retry also clears a shown error.
        setProgressVisible(true);
        setContentVisible(false);
    }

    public final void populateDetails() {
        // The visit is timed from the point the details are shown, so on the bookmark path this is
        // after the fetch returns. If the details are never shown, entryTime stays empty and
        // onDestroy sends no record.
        entryTime = FormUtils.currentDate("yyyy-MM-dd HH:mm:ss");
        binding.header.title.setText(R.string.video_talks);

        binding.header.name.setText(expo.name);
        // Falls back to the video's default image when the expo has no image name; the blurred
        // result is drawn into the header's bookmark button view.
        String logourl = (expo.imageName.isEmpty() ? video.getDefaultImageUrl() : ("https://images.example/images/" + expo.imageName));
        RequestCreator logoRequest = Picasso.get().load(logourl);
        logoRequest.noFade();
        logoRequest.transform(new BlurTransformation(VideoTalkDetail.this, 20, 1));
        logoRequest.fit();
        logoRequest.into(binding.header.bookmarkButton, null);
        binding.title.setText(video.title);
        binding.author.setText(getString(R.string.author, video.presenter));
        binding.description.setText(video.description);

        // The poster goes into the JZVideo player's poster view, so it is what shows before
        // playback starts.
        String imageurl = video.imageName.isEmpty() ? video.getDefaultImageUrl() : ("https://images.example/images/" + video.imageName);
        RequestCreator imageRequest = Picasso.get().load(imageurl);
        imageRequest.noFade();
        imageRequest.into(binding.player.posterImageView, null);
        // On the bookmark path the rebuilt Banner is always marked bookmarked, so the blue icon
        // shows there.
        binding.bookmark.setImageResource(video.bookmarked ? R.drawable.bookmark_blue : R.drawable.bookmark);
        binding.bookmark.setOnClickListener(new VideoTalkDetailBookmarkListener(this));

        // The comparison is exact and case-sensitive; any other type, including an empty one,
        // takes the file-based player branch.
        if (video.type.equals("Youtube")) {
            binding.youtubePlayer.setVisibility(View.VISIBLE);
            // Registering the player view as a lifecycle observer lets it follow the activity's
            // lifecycle.
            getLifecycle().addObserver(binding.youtubePlayer);
            // The helper gets the views it hides and restores around full screen.
            fullScreenHelper = new FullscreenToggler(this, binding.youtubePlayer, binding.header.card, binding.buttonLayout.card, binding.playLayout, binding.title, binding.author, binding.description, binding.divider,binding.abtlabel);
            binding.youtubePlayer.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    String url = video.url;
                    // The id comes from the "v" query parameter, so a link ending in "?v=abc123"
                    // gives "abc123"; a link without that parameter gives null and nothing is
                    // loaded.
                    String videoId = Uri.parse(url).getQueryParameter("v");
                    // loadVideo starts at second 0, and the pause call that follows keeps it from
                    // playing by itself.
                    if (videoId!=null) youTubePlayer.loadVideo(videoId, 0);
                    // to pause video
                    youTubePlayer.pause();
                }
            });
            binding.youtubePlayer.addFullScreenListener(new YouTubePlayerFullScreenListener() {
                @Override
                public void onYouTubePlayerEnterFullScreen() {
                    fullScreenHelper.enterFullscreen();
                }

                @Override
                public void onYouTubePlayerExitFullScreen() {
                    // Portrait is forced before the helper restores the hidden views.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullScreenHelper.exitFullscreen();

                }
            });

            // The separate play button is only wired up for the file-based player, so it is hidden
            // here.
            binding.play.setVisibility(View.GONE);

        } else {
            binding.player.setVisibility(View.VISIBLE);
            // The source path joins fileName to the videos base URL; SCREEN_NORMAL starts the
            // player inline rather than full screen.
            binding.player.setUp(new JZDataSource("https://videos.example/videos/" + video.fileName, ""), JzvdStd.SCREEN_NORMAL, JZMediaSystem.class);
            // Both the separate play button and the player's own start button go to listeners that
            // hold this activity.
            binding.play.setOnClickListener(new VideoTalkPlayClick(this));
            binding.player.startButton.setOnClickListener(new VideoTalkStartClick(this));
        }
    }

    /**
     * Back first leaves YouTube full screen, then lets Jzvd consume it when one of its players
     * handles the press, and only then closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (expo != null && video.type.equals("Youtube"))
            if (binding.youtubePlayer.isFullScreen()){
                // Both the player and the helper are told, so the player leaves full screen and
                // the hidden views come back.
                binding.youtubePlayer.exitFullScreen();
                fullScreenHelper.exitFullscreen();
                return;
            }
        if (Jzvd.backPress())
            return;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FormUtils.styleWindow(getWindow());
        // The layout is inflated without a parent, and each view is then looked up by id, so a
        // missing id fails here with its resource name.
        View root = getLayoutInflater().inflate(R.layout.activity_videotalkdetail, null, false);
        TextView abtlabel = requireView(root, R.id.abtlbl);
        TextView author = requireView(root, R.id.authtv);
        ImageView bookmark = requireView(root, R.id.bkmrkbt);
        NavigationMenuBinding buttonLayout = NavigationMenuBinding.bind(requireView(root, R.id.btlaya));
        TextView description = requireView(root, R.id.descr);
        View divider = requireView(root, R.id.divider);
        ErrorRetryBinding errorLayout = ErrorRetryBinding.bind(requireView(root, R.id.erlay));
        CardHeaderBinding header = CardHeaderBinding.bind(requireView(root, R.id.header));
        TextView play = requireView(root, R.id.play);
        JzvdStd player = requireView(root, R.id.player);
        RelativeLayout playLayout = requireView(root, R.id.playlay);
        ProgressBar progress = requireView(root, R.id.prgrs);
        ScrollView scrollRoot = requireView(root, R.id.root);
        TextView title = requireView(root, R.id.videotitle);
        YouTubePlayerView youtubePlayer = requireView(root, R.id.ytplayer);
        // The layout's root must be a RelativeLayout, or this cast throws.
        binding = new LayoutBinding((RelativeLayout) root, abtlabel, author, bookmark, buttonLayout, description,
                divider, errorLayout, header, play, player, playLayout, progress, scrollRoot, title, youtubePlayer);
        setContentView(binding.getRoot());
        // Both extras must be present; a missing expo throws on the next line.
        video = getIntent().getParcelableExtra("video");
        expo = getIntent().getParcelableExtra("expo");

        // When no details are found, the navigation labels and icons keep their layout defaults.
        ExpoDetails details = FormUtils.findExpoDetails(this, expo.themeKey);
        if (details != null) {
            binding.buttonLayout.videoLabel.setText(details.videoLabel);
            binding.buttonLayout.webinarLabel.setText(details.venue);
            binding.buttonLayout.instituteLabel.setText(details.description);
            RequestCreator instituteRequest = Picasso.get().load("https://images.example/images/" + details.logo);
            instituteRequest.noFade();
            instituteRequest.into(binding.buttonLayout.instituteIcon, null);
            RequestCreator videoRequest = Picasso.get().load("https://images.example/images/" + details.bannerImage);
            videoRequest.noFade();
            videoRequest.into(binding.buttonLayout.videoIcon, null);
            RequestCreator webinarRequest = Picasso.get().load("https://images.example/images/" + details.mapImage);
            webinarRequest.noFade();
            webinarRequest.into(binding.buttonLayout.webinarIcon, null);
        }


        // Only a bookmark launch fetches the video; otherwise the video from the intent is shown
        // as is.
        boolean fromBookmark = getIntent().getBooleanExtra("frombookmark", false);
        if (fromBookmark) {
            loadCollection();
            // The retry button is wired only here, since only this path starts a fetch that can
            // fail.
            binding.errorLayout.retryButton.setOnClickListener(new VideoTalkDetailListener(this));
        } else {
            populateDetails();
        }
        binding.header.backButton.setOnClickListener(new VideoTalkDetailCloseListener(this));
    }

    // Finds a view the layout must contain, failing with its resource name when it is absent
    private static <T extends View> T requireView(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // On every destroy where expo is set and the details were shown, a visit record goes out
        // with entry and exit times. It uses request id 2, distinct from the 0 used by
        // loadCollection.
        if (expo != null && !entryTime.isEmpty()) {
            // Uses the same format as entryTime, so timeDifference and convertDate get matching
            // strings.
            String leaveTime = FormUtils.currentDate("yyyy-MM-dd HH:mm:ss");
            // Passes no callback, so the reply is not handled by this activity, which is being
            // torn down.
            ApiClient formsubmitclient = new ApiClient(null,this, "https://api.example/collection/createdata", 2);
            formsubmitclient.addParam("mode", "save");
            formsubmitclient.addParam("parent", "2_1595583024");
            // Each entry is built by FormUtils from the expo, the video, the stored user data and
            // the two timestamps.
            JSONArray subarray = new JSONArray();
            String formdata = "";
            // Keys missing from the stored user data give empty strings in the record.
            SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.pref_userdata), MODE_PRIVATE);
            try {
                subarray.put(FormUtils.createLookupField("838731960", "Expo ID", "autofill", expo.id, expo.id, "1593449715963", "1316372641"));
                subarray.put(FormUtils.createField("1595582055239", "Title", "text", expo.name));
                subarray.put(FormUtils.createLookupField("1595582055275", "Category", "dropdown", expo.category, "", "1594014305037", "636423761"));
                subarray.put(FormUtils.createLookupField("1592369496", "Video Talk Title", "autofill", video.title, video.id, "2_487595823624", "1427894358"));
                subarray.put(FormUtils.createField("1595583185781", "Presenter", "text", video.presenter));
                subarray.put(FormUtils.createLookupField("918476416", "Visitor Mobile", "autofill", sharedPreferences.getString("mobile", ""), sharedPreferences.getString("userid", ""), "1593320561463", "816543808"));
                subarray.put(FormUtils.createField("1595582601189", "Visitor Name", "text", sharedPreferences.getString("name", "")));
                subarray.put(FormUtils.createField("1595582601113", "Visitor Email", "text", sharedPreferences.getString("email", "")));
                // Entry and exit timestamps are each reformatted twice, once into a date part and
                // once into a time part.
                subarray.put(FormUtils.createField("413062375", "Entry Date", "datepicker", FormUtils.convertDate(entryTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")));
                subarray.put(FormUtils.createField("935241572", "Entry Time", "timepicker", FormUtils.convertDate(entryTime, "yyyy-MM-dd HH:mm:ss", "HH:mm:ss")));
                subarray.put(FormUtils.createField("325252157", "Exit Date", "datepicker", FormUtils.convertDate(leaveTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")));
                subarray.put(FormUtils.createField("1525504470", "Exit Time", "timepicker", FormUtils.convertDate(leaveTime, "yyyy-MM-dd HH:mm:ss", "HH:mm:ss")));
                subarray.put(FormUtils.createField("203784234", "Time Spent", "number", FormUtils.timeDifference(entryTime, leaveTime)));
                subarray.put(FormUtils.createField("527041527", "SI No", "number", FormUtils.serialNumber()));
                formdata = subarray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            formsubmitclient.addParam("formdata", formdata);
            formsubmitclient.addParam("uid", "2");
            formsubmitclient.addParam("referenceID", "2_1595583024");
            formsubmitclient.execute();
        }
        // Called after the record is sent, so the activity's fields are still readable while it is
        // built.
        super.onDestroy();
    }

    /**
     * True shows the error message and retry button and hides the scroll view; false hides both
     * but leaves the scroll view as it was.
     */
    public final void setContentVisible(boolean visible) {
        binding.errorLayout.message.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.errorLayout.retryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) binding.scrollRoot.setVisibility(View.GONE);
    }

    /**
     * The spinner and the scroll view are always set opposite to each other.
     */
    public final void setProgressVisible(boolean visible) {
        binding.progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.scrollRoot.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResponse(JSONObject response, int id) throws JSONException {
        // This also runs when success is false. In that case the error view and its retry button
        // show in place of the scroll view.
        setProgressVisible(false);
        // The reply must hold a "results" object with "success"; a missing key throws
        // JSONException to the caller.
        JSONObject jobject = response.getJSONObject("results");
        if (jobject.getBoolean("success")) {
            JSONArray jarray = jobject.getJSONArray("data");
            String title = "";
            String presenter = "";
            String description = "";
            String filename = "";
            String categoryname = "";
            String exhibitorimage="";
            String exhibitorfilename="";
            String videoType = "";
            String videoLink = "";
            // Every column is checked against each id; a later column with the same id overwrites
            // an earlier one, and ids that never appear leave an empty string.
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject column = jarray.getJSONObject(i);
                if (column.getString("masterid").equals("1427894358")) {
                    title = FormUtils.getStringValue(column, "value");
                }
                if (column.getString("masterid").equals("995302392")) {
                    // The file and image fields read "uniqvalue", while the text fields read
                    // "value".
                    filename = FormUtils.getStringValue(column, "uniqvalue");
                }
                if (column.getString("masterid").equals("698001143")) {
                    description = FormUtils.getStringValue(column, "value");
                }
                if (column.getString("masterid").equals("935252940")) {
                    presenter = FormUtils.getStringValue(column, "value");
                }
                if (column.getString("masterid").equals("417558559")) {
                    categoryname = FormUtils.getStringValue(column, "value");
                }
                if (column.getString("masterid").equals("570762165")) {
                    exhibitorimage = FormUtils.getStringValue(column, "uniqvalue");
                }
                if (column.getString("masterid").equals("515045515")) {
                    exhibitorfilename = FormUtils.getStringValue(column, "uniqvalue");
                }
                if (column.getString("masterid").equals("1062550359")) {
                    videoType = FormUtils.getStringValue(column, "value");
                }
                if (column.getString("masterid").equals("1346430784")) {
                    videoLink = FormUtils.getStringValue(column, "value");
                }
            }
            // The id comes from the results object itself, and the rebuilt video is marked
            // bookmarked.
            video = new Banner(jobject.getString("id"), title, presenter,
                    description, filename, categoryname, exhibitorimage, exhibitorfilename, videoType, videoLink, true);
            // Showing the details here also sets entryTime, so the visit is timed from the fetched
            // content.
            populateDetails();
        } else {
            setContentVisible(true);
        }
    }

    /**
     * A failed or cancelled fetch hides the spinner and the scroll view and shows the error with
     * its retry button.
     */
    @Override
    public void onCancel() {
        setProgressVisible(false);
        setContentVisible(true);
    }
    public  void onVideoTalkpressed(View view)
    {

    }
    /**
     * The expo travels inside a Bundle stored under "bundle", not as a direct extra; finishing
     * this screen leads to onDestroy, which sends its visit record.
     */
    public void onWebinarPressed(View view){
        Intent i = new Intent(getApplicationContext(),Attendwebinar.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("expo",expo);
        i.putExtra("bundle",bundle);
        startActivity(i);
        finish();
    }


    public void onInstitutionPressed(View view){
        Intent i = new Intent(getApplicationContext(),TalkToInstitute.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("expo",expo);
        i.putExtra("bundle",bundle);
        startActivity(i);
        finish();
    }

    /**
     * Releasing every JZVideo player stops file playback whenever the screen leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }
}
