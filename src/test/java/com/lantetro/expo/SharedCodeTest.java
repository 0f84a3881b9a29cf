package com.lantetro.expo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lantetro.expo.activities.Homepage;
import com.lantetro.expo.activities.WebinarDetail;

import app.hub.EventMessage;
import app.hub.HubClient;
import app.hub.HubListener;
import app.model.ExpoDetails;
import app.model.Product;
import app.model.TokenState;
import app.model.Webinar;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.upload.FormUploader;
import app.util.FormUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.Backend;

/** The shared code every screen rests on: requests, bookmarks, themes, the hub, form fields. */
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
        prefs().edit().putString("apitoken", "tok").apply();

        Recorder recorder = new Recorder();
        ApiClient client = new ApiClient(recorder, context, "https://api.example/collection/c1/collectedinfo", 2);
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

        backend.stop();
        Recorder down = new Recorder();
        ApiClient failing = new ApiClient(down, context, "https://api.example/collection/c1/collectedinfo", 0);
        failing.addParam("from", 0);
        failing.execute();
        waitFor(() -> down.cancelled);
        assertTrue(down.replies.isEmpty());
    }

    /** Receives the bookmark screens' TokenState events. */
    public static class TokenListener {
        final List<TokenState> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onToken(TokenState state) {
            events.add(state);
        }
    }

    @Test
    public void bookmarkIsSavedThenRemovedWithTokenStateEvents() throws Exception {
        prefs().edit().putString("mobile", "+919876543210").putString("userid", "u1").apply();
        Product expo = new Product("e1", "Expo One", "", "", "", "", "Ongoing", "k1", "", "");
        Webinar webinar = new Webinar("w1", "", "", "10:00:00", "2024-01-01", "Host", "Careers", "60", "", "Zoom", "", false);
        TokenListener listener = new TokenListener();
        EventBus.getDefault().register(listener);
        Intent intent = new Intent(context, WebinarDetail.class).putExtra("webinar", webinar).putExtra("expo", expo).putExtra("frombookmark", false);
        ActivityController<WebinarDetail> controller = Robolectric.buildActivity(WebinarDetail.class, intent).setup();
        WebinarDetail screen = controller.get();
        try {
            screen.binding.image.performClick();
            waitFor(() -> FormUtils.getBookmarks(context).size() == 1);
            List<JSONObject> saved = backend.records(FormUtils.BOOKMARKS_COLLECTION);
            assertEquals(1, saved.size());
            assertEquals("Webinar", Backend.fieldValue(saved.get(0), "716890291"));
            assertEquals("w1", Backend.fieldValue(saved.get(0), "1484434058", "recordid"));
            assertEquals("+919876543210", Backend.fieldValue(saved.get(0), "918476416"));
            assertEquals(saved.get(0).getString("id"), FormUtils.getBookmarks(context).get(0).first);
            assertEquals("w1", listener.events.get(0).token);
            assertTrue(listener.events.get(0).active);

            // the server's copy is what SyncBookmarks stores
            prefs().edit().remove("bookmarks").apply();
            FormUtils.syncBookmarks(context);
            waitFor(() -> FormUtils.getBookmarks(context).size() == 1);
            assertEquals("w1", FormUtils.getBookmarks(context).get(0).second);

            screen.binding.image.performClick();
            waitFor(() -> FormUtils.getBookmarks(context).isEmpty());
            assertTrue(backend.records(FormUtils.BOOKMARKS_COLLECTION).isEmpty());
            assertEquals(2, listener.events.size());
            assertTrue(!listener.events.get(1).active);
        } finally {
            EventBus.getDefault().unregister(listener);
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void homeStartStoresThemesThatTheLookupFinds() throws Exception {
        backend.add(FormUtils.THEMES_COLLECTION, Backend.record("t1",
                Backend.field("664854027", "EID", Backend.value("Expo One", "k1", "")),
                Backend.field("834335589", "Color", Backend.value("", "#112233", "")),
                Backend.field("997437667", "Icon1", "Video Talks"),
                Backend.field("293014563", "Icon1Img", Backend.value("", "v.png", "")),
                Backend.field("588844869", "Card1", "Watch Talks"),
                Backend.field("1225551017", "Card1Img", Backend.value("", "w.png", "")),
                Backend.field("x", "EPD-TITLE", "Course details")));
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
            assertNull(FormUtils.findExpoDetails(context, "other"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void analyticsRecordIsPostedOffTheMainThread() throws Exception {
        prefs().edit().putString("mobile", "+911234567890").apply();
        FormUploader.postToast(context, "Webinar", "Careers");
        waitFor(() -> backend.records("2_853229921405").size() == 1);
        JSONObject toast = backend.records("2_853229921405").get(0);
        assertEquals("Webinar", Backend.fieldValue(toast, "50985831"));
        assertEquals("Careers", Backend.fieldValue(toast, "1532507625"));
        assertEquals("+911234567890", Backend.fieldValue(toast, "1586434388"));
    }

    @Test
    public void hubEventReachesItsListener() throws Exception {
        List<String> data = new CopyOnWriteArrayList<>();
        HubClient hub = new HubClient("https://events.example/hub?topic=demoapp/p1", new HubListener() {
            @Override
            public void onEventMessage(EventMessage message) {
                data.add(message.data);
            }

            @Override
            public void onFailure(Exception error) {
            }

            @Override
            public void onClosed() {
            }
        });
        hub.connect();
        assertTrue(backend.awaitSubscriber("demoapp/p1", 5000));
        backend.publish("demoapp/p1", "{\"eventtype\":\"room_status\",\"room_id\":\"r1\"}");
        waitFor(() -> !data.isEmpty());
        assertEquals("r1", new JSONObject(data.get(0)).getString("room_id"));
        hub.disconnect();
    }

    @Test
    public void formFieldsAndDates() throws Exception {
        JSONObject list = new JSONObject("{\"value\":[{\"value\":\"A\",\"uniqvalue\":\"a.png\",\"recordid\":\"7\"}]}");
        JSONObject single = new JSONObject("{\"values\":[{\"value\":\"B\"}]}");
        assertEquals("A", FormUtils.getFieldValue(list, "value"));
        assertEquals("a.png", FormUtils.getFieldValue(list, "uniqvalue"));
        assertEquals("7", FormUtils.getFieldValue(list, "recordid"));
        assertEquals("B", FormUtils.getFieldValue(single, "value"));
        assertEquals("", FormUtils.getFieldValue(single, "recordid"));
        assertEquals("", FormUtils.getFieldValue(new JSONObject("{\"value\":[]}"), "value"));
        assertEquals("", FormUtils.getFieldValue(new JSONObject("{}"), "value"));

        JSONObject built = FormUtils.createLookupField("1", "Expo", "autofill", "Expo One", "e1", "c", "f");
        assertEquals("Expo One", FormUtils.getFieldValue(built, "value"));
        assertEquals("e1", FormUtils.getFieldValue(built, "recordid"));

        assertEquals("2024-03-05", FormUtils.convertDate("2024-03-05 14:30:00", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        assertEquals("02:30 PM", FormUtils.convertDate("2024-03-05 14:30:00", "yyyy-MM-dd HH:mm:ss", "hh:mm aa"));
        assertEquals("", FormUtils.convertDate("", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        assertEquals(3725, FormUtils.timeDifference("2024-03-05 23:59:00", "2024-03-06 01:01:05"));
        assertEquals(0, FormUtils.timeDifference("", "2024-03-06 01:01:05"));
    }
}
