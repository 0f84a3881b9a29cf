package com.lantetro.expo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantetro.expo.activities.Homepage;

import app.model.ExpoDetails;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.util.FormUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.Backend;

/** The shared code every screen rests on: requests and themes. */
public class SharedCodeTest extends StandInTest {
    private Context context;

    @Before
    public void setUpContext() {
        context = RuntimeEnvironment.getApplication();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(context.getString(R.string.pref_userdata), Context.MODE_PRIVATE);
    }

    /** Records what an ApiCallback receives. */
    static class Recorder implements ApiCallback {
        /**
         * A thread-safe list and a volatile flag let the polling test thread see values written
         * from whichever thread the client calls back on.
         */
        final List<Object[]> replies = new CopyOnWriteArrayList<>();
        volatile boolean cancelled;

        @Override
        public void onResponse(JSONObject response, int code) {
            replies.add(new Object[]{response, code});
        }

        @Override
        public void onCancel() {
            cancelled = true;
        }
    }

    @Test
    public void pagedRequestReachesItsCallbackAndFailureCancels() throws Exception {
        for (int i = 1; i <= 3; i++) backend.add("c1", Backend.recordOf("r" + i, "1", "Name " + i));
        // The stored apitoken is the value the client sends as its key header.
        prefs().edit().putString("apitoken", "tok").apply();

        Recorder recorder = new Recorder();
        ApiClient client = new ApiClient(recorder, context, "https://api.example/collection/c1/collectedinfo", 2);
        // from 1 skips r1, so a size of 30 returns only r2 and r3, while totalchilds still counts
        // all 3.
        client.addParam("from", 1);
        client.addParam("size", 30);
        client.execute();
        waitFor(() -> !recorder.replies.isEmpty());

        JSONObject results = ((JSONObject) recorder.replies.get(0)[0]).getJSONObject("results");
        assertEquals(2, recorder.replies.get(0)[1]);
        assertEquals(3, results.getInt("totalchilds"));
        JSONArray data = results.getJSONArray("data");
        assertEquals(2, data.length());
        assertEquals("r2", data.getJSONObject(0).getString("id"));
        assertEquals("tok", backend.lastRequest("c1/collectedinfo").headers.get("x_api_key"));

        // With the backend stopped the request cannot complete, so the client must call onCancel
        // and never onResponse.
        backend.stop();
        Recorder down = new Recorder();
        ApiClient failing = new ApiClient(down, context, "https://api.example/collection/c1/collectedinfo", 0);
        failing.addParam("from", 0);
        failing.execute();
        waitFor(() -> down.cancelled);
        assertTrue(down.replies.isEmpty());
    }

    @Test
    public void homeStartStoresThemesThatTheLookupFinds() throws Exception {
        // The EID value's key k1 is what findExpoDetails matches; the other fields map to the menu
        // color, the video label and icon, the card title and image, and the details title.
        backend.add(FormUtils.THEMES_COLLECTION, Backend.record("t1",
                Backend.field("664854027", "EID", Backend.value("Expo One", "k1", "")),
                Backend.field("834335589", "Color", Backend.value("", "#112233", "")),
                Backend.field("997437667", "Icon1", "Video Talks"),
                Backend.field("293014563", "Icon1Img", Backend.value("", "v.png", "")),
                Backend.field("588844869", "Card1", "Watch Talks"),
                Backend.field("1225551017", "Card1Img", Backend.value("", "w.png", "")),
                Backend.field("x", "EPD-TITLE", "Course details")));
        // Starting Homepage is what fetches the themes and stores them where findExpoDetails reads
        // them.
        ActivityController<Homepage> controller = Robolectric.buildActivity(Homepage.class).setup();
        try {
            waitFor(() -> FormUtils.findExpoDetails(context, "k1") != null);
            ExpoDetails details = FormUtils.findExpoDetails(context, "k1");
            assertEquals("#112233", details.menuColor);
            assertEquals("Video Talks", details.videoLabel);
            assertEquals("v.png", details.videoIcon);
            assertEquals("Watch Talks", details.title);
            assertEquals("w.png", details.titleImage);
            assertEquals("Course details", details.detailsTitle);
            // A key with no theme gives null rather than a default.
            assertNull(FormUtils.findExpoDetails(context, "other"));
        } finally {
            // Destroyed in finally so a failed assertion still leaves no running activity behind.
            controller.pause().stop().destroy();
        }
    }
}
