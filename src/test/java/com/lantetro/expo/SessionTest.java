package com.lantetro.expo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapters.MessageAdapter;
import app.model.Counsellor;
import app.model.Institution;
import app.model.Product;
import app.model.Webinar;
import com.karumi.dexter.DexterActivity;
import com.lantetro.expo.activities.SessionActivity;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.video.VideoServer;

/** Issue #8: live calls, chat, room links and in-app webinars through the real SessionActivity. */
public class SessionTest extends StandInTest {
    /**
     * The video session that a call to counsellor 42 joins; the backend's room requests carry the
     * bare id 42.
     */
    private static final String ROOM = "MR42";
    private VideoServer video;
    /**
     * Every SessionActivity a test opens, so that stopVideo can tear down whichever are still
     * alive.
     */
    private final List<ActivityController<SessionActivity>> opened = new ArrayList<>();

    @Before
    public void startVideo() throws Exception {
        video = VideoServer.start(backend.url());
        System.setProperty("expo.server", video.url());
        Application app = RuntimeEnvironment.getApplication();
        // Granted in advance so the session's camera and microphone check passes without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The stored profile supplies the participant name, the chat nickname and the name and
        // mobile pair sent as dataval when a room turns busy.
        app.getSharedPreferences(app.getString(R.string.pref_userdata), Context.MODE_PRIVATE).edit()
                .putString("name", "Asha").putString("mobile", "9876543210").putString("email", "asha@mail.example")
                .putString("userid", "u7").apply();
    }

    @After
    public void stopVideo() {
        for (ActivityController<SessionActivity> c : opened) {
            // Activities a test already destroyed are skipped, so only live ones go through pause,
            // stop and destroy.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // Runs before the base class's teardown stops the backend and clears the server setting.
        video.stop();
    }

    private ActivityController<SessionActivity> open(Intent intent) {
        // setup() takes the activity through create, start and resume before the launch queue is
        // checked.
        ActivityController<SessionActivity> c = Robolectric.buildActivity(SessionActivity.class, intent).setup();
        opened.add(c);
        // getNextStartedActivity removes the intent from the application's queue; if the session
        // asked the permission library for its activity, that activity is set up too so its check
        // runs against the granted permissions.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(DexterActivity.class.getName())) {
            Robolectric.buildActivity(DexterActivity.class, next).setup();
        }
        return c;
    }

    private ActivityController<SessionActivity> callCounsellor() {
        Bundle bundle = new Bundle();
        // Counsellor id 42 is the room the call targets; the institution's id, name and project p1
        // end up in the visit record and, for the status test, the event topic.
        bundle.putParcelable("counsellor", new Counsellor("42", "p1", "Dr Rao", "", "yes"));
        bundle.putParcelable("institution", new Institution("i1", "Inst One", "Kochi", "", "", "p1", "inst1", false));
        bundle.putParcelable("expo", expo());
        return open(new Intent(RuntimeEnvironment.getApplication(), SessionActivity.class).putExtra("bundle", bundle));
    }

    private static Product expo() {
        return new Product("e1", "Expo One", "", "Engineering", "", "", "Ongoing", "", "", "");
    }

    private static Intent link(long created) {
        // crtdate is the link's creation time in milliseconds, quoted as a string; tests shift it
        // back to test expiry.
        String json = "{\"roomid\":42,\"crtdate\":\"" + created + "\"}";
        // The JSON is Base64-encoded without line breaks so that it forms a single path segment of
        // the room link.
        Uri uri = Uri.parse("http://rooms.backend.example/meetingroom/" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    private VideoServer.Participant joined(String session) {
        // Waits for exactly one participant, the test's own, before returning it.
        waitFor(() -> video.participants(session).size() == 1);
        return video.participants(session).get(0);
    }

    private static List<String> peerNames(SessionActivity a) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.binding.viewsContainer.getChildCount(); i++) {
            // Each peer tile is a ViewGroup whose second child is the TextView holding the peer's
            // name; this helper relies on that order.
            names.add(((TextView) ((ViewGroup) a.binding.viewsContainer.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return names;
    }

    private JSONObject record(String collection) {
        // Visit records are written asynchronously after destroy, so the first one is awaited.
        waitFor(() -> !backend.records(collection).isEmpty());
        return backend.records(collection).get(0);
    }

    @Test
    public void callingACounsellorMarksTheRoomBusyShowsThePeerAndLeavingFreesItWithAVisitRecord() throws Exception {
        SessionActivity a = callCounsellor().get();
        // The busy status is sent as soon as the call starts, before anyone else has joined the
        // video session.
        waitFor(() -> !backend.requests("updateroomavailable").isEmpty());
        Backend.Request busy = backend.requests("updateroomavailable").get(0);
        assertEquals("42", busy.params.getString("roomid"));
        assertEquals("busy", busy.params.getString("status"));
        // dataval joins the stored name and mobile with a comma.
        assertEquals("Asha,9876543210", busy.params.getString("dataval"));

        VideoServer.Participant me = joined(ROOM);
        assertEquals("Asha", me.name);
        waitFor(() -> me.publishing);
        // The counsellor joins as a publisher; only then does a peer tile appear and the waiting
        // message hide.
        video.join(ROOM, "Dr Rao", true);
        waitFor(() -> a.binding.viewsContainer.getChildCount() == 1);
        assertEquals(List.of("Dr Rao"), peerNames(a));
        assertEquals(View.GONE, a.binding.callmsg.getVisibility());
        // a shown peer keeps the call past the 60 s limit
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(a.isFinishing());

        a.binding.endbt.performClick();
        assertTrue(a.isFinishing());
        // Ending leaves the session, so only the counsellor remains in it.
        waitFor(() -> video.participants(ROOM).size() == 1);
        assertEquals("Dr Rao", video.participants(ROOM).get(0).name);
        // Freeing the room and writing the visit record happen on destroy, not on finish, so the
        // test must destroy explicitly before waiting for them.
        opened.get(0).pause().stop().destroy();
        // The second room request marks the room free again; the visit record carries the
        // counsellor's name, the institution's name and id, and the user's name.
        waitFor(() -> backend.requests("updateroomavailable").size() == 2);
        assertEquals("yes", backend.requests("updateroomavailable").get(1).params.getString("status"));
        JSONObject visit = record("2_1595586750");
        assertEquals("Dr Rao", Backend.fieldValue(visit, "847883431"));
        assertEquals("Inst One", Backend.fieldValue(visit, "1592369496"));
        assertEquals("i1", Backend.fieldValue(visit, "1592369496", "recordid"));
        assertEquals("Asha", Backend.fieldValue(visit, "1595582601189"));
    }

    @Test
    public void noCounsellorWithinSixtySecondsClosesTheCall() {
        SessionActivity a = callCounsellor().get();
        joined(ROOM);
        // After 59 seconds with no peer the call is still waiting; 2 more, 61 in all, pass the
        // 60-second limit and close it with the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(a.isFinishing());
        assertEquals("Not available at the moment. Please call again later", ShadowToast.getTextOfLatestToast());
        // Closing also takes the user's participant out of the video session.
        waitFor(() -> video.participants(ROOM).isEmpty());
    }

    @Test
    public void anErrorOrBrokenReplyToTheTokenRequestFailsTheCall() {
        for (boolean cut : new boolean[] {false, true}) {
            // Reset so that the first pass's toast cannot satisfy the second pass's wait.
            ShadowToast.reset();
            video.failNext(2, cut);
            callCounsellor();
            waitFor(() -> "Failed to connect please retry".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Neither failed attempt ever joined the session.
        assertTrue(video.participants(ROOM).isEmpty());
    }

    @Test
    public void aRoomWithTwoPeopleIsBusyForACallButALinkJoinsIt() {
        // Two people already present make the room full for a call.
        video.join(ROOM, "Dr Rao", true);
        video.join(ROOM, "Ravi", true);
        SessionActivity call = callCounsellor().get();
        waitFor(call::isFinishing);
        assertEquals("The counsellor youre trying to call is busy. Please try again after some time.", ShadowToast.getTextOfLatestToast());

        // A room link bypasses that limit but hides the add button, so someone who joined by link
        // cannot invite more people.
        SessionActivity byLink = open(link(System.currentTimeMillis())).get();
        assertEquals(View.GONE, byLink.binding.addbt.getVisibility());
        waitFor(() -> byLink.binding.viewsContainer.getChildCount() == 2);
        // Tiles follow join order.
        assertEquals(List.of("Dr Rao", "Ravi"), peerNames(byLink));
        assertFalse(byLink.isFinishing());
    }

    @Test
    public void inTheCallTracksSwitchChatFlowsWithAnUnreadCountAndTheAddButtonSharesARoomLink() throws Exception {
        SessionActivity a = callCounsellor().get();
        joined(ROOM);
        VideoServer.Participant counsellor = video.join(ROOM, "Dr Rao", true);
        waitFor(() -> a.binding.viewsContainer.getChildCount() == 1);

        a.binding.micbt.performClick();
        // The mic button toggles the publisher's audio track and swaps the icon; a second click
        // restores both.
        assertFalse(a.room.publisher.audioTrack.enabled());
        assertEquals(R.drawable.ic_mic_off, shadowOf(a.binding.micbt.getDrawable()).getCreatedFromResId());
        a.binding.micbt.performClick();
        assertTrue(a.room.publisher.audioTrack.enabled());
        a.binding.videobt.performClick();
        assertFalse(a.room.publisher.videoTrack.enabled());
        assertEquals(R.drawable.ic_video_off, shadowOf(a.binding.videobt.getDrawable()).getCreatedFromResId());

        a.binding.msgbt.performClick();
        assertEquals(View.VISIBLE, a.binding.msglay.getVisibility());
        a.binding.sendet.setText("Hello");
        a.binding.sendbt.performClick();
        assertEquals("", a.binding.sendet.getText().toString());
        // The own message enters chatMessages once, and the counsellor receives exactly one
        // sendMessage event.
        waitFor(() -> a.chatMessages.size() == 1);
        // The chat payload is a JSON string inside the signal's data field.
        JSONObject sent = new JSONObject(video.chat().get(0).getString("data"));
        assertEquals("Hello", sent.getString("message"));
        assertEquals("Asha", sent.getString("nickname"));
        assertEquals(1, counsellor.events.stream().filter(e -> e.optString("method").equals("sendMessage")).count());
        assertTrue(a.chatMessages.get(0).outgoing);
        // No unread count appears while the panel is open.
        assertEquals(View.GONE, a.binding.msgcountlay.getVisibility());

        a.binding.closebt.performClick();
        assertEquals(View.GONE, a.binding.msglay.getVisibility());
        // With the panel closed, two incoming messages raise the unread count to 2 and are added
        // after the own message.
        counsellor.say("Hi Asha");
        counsellor.say("Which course?");
        waitFor(() -> a.chatMessages.size() == 3);
        assertEquals(View.VISIBLE, a.binding.msgcountlay.getVisibility());
        assertEquals("2", a.binding.counttv.getText().toString());
        assertFalse(a.chatMessages.get(2).outgoing);
        assertEquals("Dr Rao", a.chatMessages.get(2).name);
        assertEquals("Which course?", a.chatMessages.get(2).message);
        a.binding.msgbt.performClick();
        // Opening the panel clears the unread count.
        assertEquals(View.GONE, a.binding.msgcountlay.getVisibility());
        MessageAdapter adapter = a.chatAdapter;
        // One holder is bound to both an outgoing and an incoming message, which also checks that
        // binding resets gravity and name visibility rather than keeping the previous state.
        MessageAdapter.MessageHolder own = (MessageAdapter.MessageHolder) adapter.onCreateViewHolder(a.binding.mlist, 0);
        adapter.onBindViewHolder(own, 0);
        assertEquals(Gravity.RIGHT, own.root.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(View.GONE, own.name.getVisibility());
        adapter.onBindViewHolder(own, 2);
        assertEquals(Gravity.LEFT, own.root.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("Dr Rao", own.name.getText().toString());

        // The add button sends a share chooser whose wrapped intent carries the room link as text.
        a.binding.addbt.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("http://rooms.backend.example/meetingroom/"));
        // The last path segment decodes back to the room JSON, and its roomid is this call's room.
        JSONObject room = new JSONObject(new String(Base64.decode(text.substring(text.lastIndexOf('/') + 1), Base64.DEFAULT)));
        assertEquals("42", room.getString("roomid"));
    }

    @Test
    public void aRoomLinkJoinsItsRoomUnlessExpiredOrBroken() {
        // A link 240000 ms, four minutes, old still joins.
        SessionActivity fresh = open(link(System.currentTimeMillis() - 240000)).get();
        assertEquals("Asha", joined(ROOM).name);
        assertFalse(fresh.isFinishing());

        // At 301000 ms, just over five minutes, the link is refused, so the cut-off lies between
        // these two ages.
        SessionActivity expired = open(link(System.currentTimeMillis() - 301000)).get();
        assertTrue(expired.isFinishing());
        assertEquals("The link is expired", ShadowToast.getTextOfLatestToast());

        // This link's segment yields no joinable room, and the activity gives up with the
        // join-failure toast.
        SessionActivity broken = open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://rooms.backend.example/meetingroom/bm90IGpzb24="))).get();
        assertTrue(broken.isFinishing());
        assertEquals("Unable to join meeting room", ShadowToast.getTextOfLatestToast());
        assertEquals(1, video.sessions().size());
    }

    @Test
    public void roomStatusEndsTheCallOnlyWhenThisRoomIsNoLongerBusy() throws Exception {
        // Institution record p1 has the username inst1, which names the event topic the call
        // subscribes to.
        backend.add("institutions", Backend.record("p1", Backend.field("9", "system_item_username", "inst1")));
        SessionActivity a = callCounsellor().get();
        joined(ROOM);
        // Status updates reach the activity only after it has subscribed, so the updates below
        // must wait for the subscription.
        assertTrue(backend.awaitSubscriber("demoevents/inst1", 5000));
        // the counsellor's side sets its room status through the backend
        String status = backend.url() + "/portfolio/updateroomavailable?projectid=p1&roomid=%s&status=%s";
        // Busy for this room and free for room 43 must both leave the call running; only the third
        // update, freeing room 42, ends it.
        new URL(String.format(status, "42", "busy")).openStream().readAllBytes();
        new URL(String.format(status, "43", "yes")).openStream().readAllBytes();
        new URL(String.format(status, "42", "yes")).openStream().readAllBytes();
        waitFor(a::isFinishing);
        // One toast shows that the first two updates produced no message.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("The counsellor has ended your call.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> video.participants(ROOM).isEmpty());
    }

    @Test
    public void anInAppWebinarShowsOnlyThePresenterEndsOnTheHubAndLeavesAVisitRecord() throws Exception {
        Bundle bundle = new Bundle();
        // The webinar's id w1 is the video session the viewer joins, and its presenter name picks
        // the one tile to show.
        bundle.putParcelable("webinar", new Webinar("w1", "", "", "10:00", "2024-05-01", "Prof Iyer", "AI Today", "60", "", "Bsynapse", "", false));
        bundle.putParcelable("expo", expo());
        ActivityController<SessionActivity> c = open(new Intent(RuntimeEnvironment.getApplication(), SessionActivity.class).putExtra("bundle", bundle));
        SessionActivity a = c.get();
        // A viewer does not publish, so the local preview, media controls, end button and add
        // button are all hidden.
        for (View v : new View[]{a.binding.localGlSurfaceView, a.binding.videobt, a.binding.micbt, a.binding.endbt, a.binding.addbt}) {
            assertEquals(View.GONE, v.getVisibility());
        }
        VideoServer.Participant me = joined("w1");
        video.join("w1", "Viewer", false);
        // Of the two other participants only the publishing presenter gets a tile, and the
        // viewer's own participant never publishes.
        video.join("w1", "Prof Iyer", true);
        waitFor(() -> a.binding.viewsContainer.getChildCount() == 1);
        assertEquals(List.of("Prof Iyer"), peerNames(a));
        assertFalse(me.publishing);

        assertTrue(backend.awaitSubscriber("demoevents/webinar", 5000));
        // A Closed status for this webinar on the shared webinar topic shows the ended message
        // rather than finishing the activity.
        backend.publish("demoevents/webinar", "{\"eventtype\":\"webinarstatus\",\"webinarid\":\"w1\",\"status\":\"Closed\"}");
        waitFor(() -> a.binding.startmsg.getVisibility() == View.VISIBLE);
        assertEquals("Webinar has ended.", a.binding.startmsg.getText().toString());

        // Back finishes the activity; the visit record, with the webinar title, id and presenter,
        // is written once the activity is destroyed.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        JSONObject visit = record("2_295182562515");
        assertEquals("AI Today", Backend.fieldValue(visit, "1592369496"));
        assertEquals("w1", Backend.fieldValue(visit, "1592369496", "recordid"));
        assertEquals("Prof Iyer", Backend.fieldValue(visit, "1595582480574"));
        // A webinar has no room, so no room status is ever sent.
        assertTrue(backend.requests("updateroomavailable").isEmpty());
    }
}
