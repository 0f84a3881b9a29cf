package com.lantetro.expo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantetro.expo.activities.Attendwebinar;
import com.lantetro.expo.activities.Expodetail;
import com.lantetro.expo.activities.SessionActivity;
import com.lantetro.expo.activities.TalkToInstitute;
import com.lantetro.expo.activities.VideoTalk;
import com.lantetro.expo.activities.VideoTalkDetail;
import com.lantetro.expo.activities.WebinarDetail;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.model.Banner;
import app.model.Product;
import app.util.FormUtils;
import stubs.backend.Backend;

/** Issue #6: expo detail, video talks and webinars, through the real screens against the stand-ins. */
public class TalksTest extends StandInTest {
    /**
     * Collection ids that request paths are matched against, since Backend routes record queries
     * as /collection/<id>/collectedinfo.
     */
    static final String TALKS = "2_487595823624", WEBINARS = "2_355412112224";
    /**
     * Every screen is opened with this expo. Its name is the value talks and webinars are filtered
     * on, and its theme key starts as K1. JUnit makes a new instance per test, so the themeKey
     * change in one test does not carry over.
     */
    final Product expo = new Product("e1", "Expo One", "", "cat.png", "hall.png", "Brand X", "Ongoing", "K1", "", "");

    @Before
    public void clean() {
        // EventBus.getDefault is a process-wide singleton, so sticky events posted in an earlier
        // test would otherwise reach screens built in this one.
        EventBus.getDefault().removeAllStickyEvents();
        // commit writes synchronously, so the name is in place before any screen reads it; Asha
        // later shows in the welcome text and in the visit record.
        HomeTest.prefs("user").edit().putString("name", "Asha").putString("mobile", "+919876543210").commit();
    }

    /**
     * Screens read the expo as a Parcelable under key expo inside a bundle extra named bundle;
     * setClassName names the app package directly, so no Context is needed.
     */
    Intent withExpo(Class<?> screen) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("expo", expo);
        return new Intent().setClassName("com.lantetro.expo", screen.getName()).putExtra("bundle", bundle);
    }

    /**
     * Stores a talk in TALKS; recordOf pairs each number with the value after it, here the title,
     * "Dr " plus the title, "About " plus the title, id.mp4, the type, the url and the expo name.
     */
    void talk(String id, String title, String expoName, String type, String url) {
        backend.add(TALKS, Backend.recordOf(id, "1427894358", title, "935252940", "Dr " + title, "698001143", "About " + title,
                "995302392", id + ".mp4", "1062550359", type, "1346430784", url, "189072098", expoName));
    }

    /**
     * Stores a webinar in WEBINARS with a fixed start time and date, host "Host " plus the id, the
     * title, a 45 min duration, the platform, a link built from the id and the expo name.
     */
    void webinar(String id, String title, String expoName, String platform) {
        backend.add(WEBINARS, Backend.recordOf(id, "1445276154", "14:30:00", "739357308", "2024-05-01", "1101682832", "Host " + id,
                "1463227594", title, "459337120", "45 min", "1560157913", platform, "1527207226", "https://yt.example/" + id,
                "918424245", expoName));
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not bound, so this throws
     * NullPointerException for positions off screen; callers read only the top rows.
     */
    static View row(RecyclerView list, int pos, int id) {
        return list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Gives the drawable resource id Robolectric recorded when the image was set, so icons can be
     * compared with R.drawable ids.
     */
    static int icon(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /**
     * Checks the started intent targets the expected screen before building it, so a click that
     * opened the wrong activity fails here.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void expoDetailShowsExpoAndThemeOpensItsCardsAndPostsTheVisit() throws Exception {
        // K1 has a colour and two-word labels; K2 has one-word labels and no colour, so its second
        // label views must come out empty.
        backend.add(FormUtils.THEMES_COLLECTION, Backend.recordOf("th1", "664854027", "K1", "834335589", "#112233",
                "588844869", "Watch Talks", "1375618923", "Talk Now", "95304724", "Attend Live Webinars"));
        backend.add(FormUtils.THEMES_COLLECTION, Backend.recordOf("th2", "664854027", "K2", "588844869", "Watch", "1375618923", "Talk", "95304724", "Attend"));
        FormUtils.syncThemes(RuntimeEnvironment.getApplication());
        // Waiting until K2 can be found means the synced themes are stored before Expodetail is
        // built and reads them.
        waitFor(() -> FormUtils.findExpoDetails(RuntimeEnvironment.getApplication(), "K2") != null);

        ActivityController<Expodetail> c = Robolectric.buildActivity(Expodetail.class, withExpo(Expodetail.class)).setup();
        Expodetail a = c.get();
        assertEquals("Expo One", text(a.findViewById(R.id.nametv)));
        assertEquals("Welcome Asha", text(a.binding.welcome));
        assertEquals("Brand X", text(a.binding.brand));
        // Each label is split at its first space across two views: "Watch Talks" gives Watch and
        // Talks, "Attend Live Webinars" gives Attend and "Live Webinars".
        assertEquals("Watch|Talks|Talk|Now|Attend|Live Webinars", String.join("|", text(a.findViewById(R.id.w1)), text(a.findViewById(R.id.w2)),
                text(a.findViewById(R.id.t1)), text(a.findViewById(R.id.t2)), text(a.findViewById(R.id.a1)), text(a.findViewById(R.id.a2))));
        // #112233 with full alpha reads back as 0xFF112233.
        assertEquals(0xFF112233, ((ColorDrawable) a.findViewById(R.id.menulay).getBackground()).getColor());

        // Parallel arrays: the card at index i must start the screen at index i, each passed expo
        // e1.
        int[] cards = {R.id.watch, R.id.instntalk, R.id.attndwebinar};
        Class<?>[] screens = {VideoTalk.class, TalkToInstitute.class, Attendwebinar.class};
        for (int i = 0; i < cards.length; i++) {
            a.findViewById(cards[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("e1", ((Product) next.getBundleExtra("bundle").getParcelable("expo")).id);
        }
        a.findViewById(R.id.backbt).performClick();
        assertTrue(a.isFinishing());

        // Driving the lifecycle to destroy is what leads to the visit record in 2_1595589029;
        // waitFor covers its asynchronous post.
        c.pause().stop().destroy();
        waitFor(() -> backend.records("2_1595589029").size() == 1);
        JSONObject visit = backend.records("2_1595589029").get(0);
        assertEquals("Expo One", Backend.fieldValue(visit, "1595582055239"));
        assertEquals("Asha", Backend.fieldValue(visit, "1595582601189"));
        // Both date fields must equal today, so a run that crosses midnight between the visit and
        // this check fails.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, Backend.fieldValue(visit, "413062375"));
        assertEquals(today, Backend.fieldValue(visit, "325252157"));
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        // Gap in seconds between the two stored times: 10:00:00 and 10:00:03 give 3000 ms, so 3,
        // which must match the stored figure as text; times parsed without a date would give a
        // negative gap across midnight.
        long spent = (time.parse(Backend.fieldValue(visit, "1525504470")).getTime() - time.parse(Backend.fieldValue(visit, "935241572")).getTime()) / 1000;
        assertTrue(spent >= 0);
        assertEquals(String.valueOf(spent), Backend.fieldValue(visit, "203784234"));

        // Takes effect for the next screen because withExpo is called after the change.
        expo.themeKey = "K2";
        Expodetail one = Robolectric.buildActivity(Expodetail.class, withExpo(Expodetail.class)).setup().get();
        // K2 labels are single words, so every second view is empty and the joined string has
        // empty slots.
        assertEquals("Watch||Talk||Attend|", String.join("|", text(one.findViewById(R.id.w1)), text(one.findViewById(R.id.w2)),
                text(one.findViewById(R.id.t1)), text(one.findViewById(R.id.t2)), text(one.findViewById(R.id.a1)), text(one.findViewById(R.id.a2))));
    }

    @Test
    public void videoTalksListTheExposTalksPageBy30StopAtTotalAndMarkBookmarks() throws Exception {
        // 35 talks of Expo One need two pages of 30, and x1 of Expo Two must be kept out by the
        // expo filter.
        for (int i = 0; i < 35; i++) talk("t" + i, "Talk " + i, "Expo One", "Video", "");
        talk("x1", "Elsewhere", "Expo Two", "Video", "");
        // Bookmarks are a JSON list of pairs whose second is the item id; t1 is bookmarked, so row
        // 1 shows the blue icon and row 0 the black one.
        HomeTest.prefs("user").edit().putString("bookmarks", "[{\"first\":\"b1\",\"second\":\"t1\"}]").commit();
        VideoTalk a = Robolectric.buildActivity(VideoTalk.class, withExpo(VideoTalk.class)).setup().get();
        // Backend's collectedInfo answers the first page with matches 0 to 29 of 35 and
        // totalchilds 35.
        waitFor(() -> a.items.size() == 30);
        Backend.Request first = backend.lastRequest(TALKS);
        assertEquals(30, first.params.getInt("size"));
        // The first filter's value list carries the expo name, which Backend compares with each
        // record's field values.
        assertEquals("Expo One", first.params.getJSONArray("filters").getJSONObject(0).getJSONArray("value").getString(0));
        RecyclerView list = a.binding.list;
        assertEquals("Talk 0", text(row(list, 0, R.id.nametv)));
        assertEquals(a.getString(R.string.author, "Dr Talk 0"), text(row(list, 0, R.id.authtv)));
        assertEquals(R.drawable.bookmark_black, icon(row(list, 0, R.id.bkmrkbt)));
        assertEquals(R.drawable.bookmark_blue, icon(row(list, 1, R.id.bkmrkbt)));

        // Scrolling far past the end requests the next page from 30, and Backend returns the
        // remaining 5.
        list.scrollBy(0, 100000);
        waitFor(() -> a.items.size() == 35);
        assertEquals(30, backend.lastRequest(TALKS).params.getInt("from"));
        // With all 35 of 35 loaded, a further scroll must not start another load.
        list.scrollBy(0, 100000);
        assertFalse(a.loading);
        // The header bookmark button must leave the screen open, unlike back below.
        a.binding.header.bookmarkButton.performClick();
        assertFalse(a.isFinishing());
        a.binding.header.backButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void videoTalksShowErrorWithRetryAndTheBottomMenuSwitchesScreens() {
        talk("t1", "Talk 1", "Expo One", "Video", "");
        // The list fetch answers HTTP 500, and the next request succeeds, so t1 arrives only
        // through retry.
        backend.failNext(1);
        VideoTalk a = Robolectric.buildActivity(VideoTalk.class, withExpo(VideoTalk.class)).setup().get();
        waitFor(() -> a.binding.errorRetry.retryButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.binding.errorRetry.message.getVisibility());
        a.binding.errorRetry.retryButton.performClick();
        waitFor(() -> a.items.size() == 1);
        assertEquals(View.GONE, a.binding.errorRetry.message.getVisibility());

        // The bottom menu starts TalkToInstitute, then Attendwebinar with the expo passed on; by
        // the end the screen is finishing.
        a.findViewById(R.id.navinstitute).performClick();
        assertEquals(TalkToInstitute.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.navwebinar).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Attendwebinar.class.getName(), next.getComponent().getClassName());
        assertEquals("Expo One", ((Product) next.getBundleExtra("bundle").getParcelable("expo")).name);
        assertTrue(a.isFinishing());
    }

    @Test
    public void bookmarkRoundTripFromTheRowToTheDetailUpdatesTheOpenList() {
        talk("t1", "Talk 1", "Expo One", "Video", "");
        ActivityController<VideoTalk> lc = Robolectric.buildActivity(VideoTalk.class, withExpo(VideoTalk.class)).setup();
        VideoTalk list = lc.get();
        waitFor(() -> list.items.size() == 1);
        // A row bookmark is saved both in the local list and as a record in the bookmarks
        // collection; both are checked.
        row(list.binding.list, 0, R.id.bkmrkbt).performClick();
        waitFor(() -> FormUtils.getBookmarks(list).size() == 1);
        assertEquals("t1", FormUtils.getBookmarks(list).get(0).second);
        assertEquals(1, backend.records(FormUtils.BOOKMARKS_COLLECTION).size());
        // Lets the adapter rebind before the icon is read.
        idle(100);
        assertEquals(R.drawable.bookmark_blue, icon(row(list.binding.list, 0, R.id.bkmrkbt)));

        row(list.binding.list, 0, R.id.root).performClick();
        // Pausing and stopping the list puts it behind the detail, so the later restart and resume
        // are what refresh it.
        lc.pause().stop();
        VideoTalkDetail detail = open(VideoTalkDetail.class, shadowOf(list).getNextStartedActivity());
        assertEquals(R.drawable.bookmark_blue, icon(detail.binding.bookmark));
        // Removing the bookmark in the detail must empty the local list and the backend
        // collection; Backend's delete mode removes the record with the matching _id.
        detail.binding.bookmark.performClick();
        assertEquals(R.drawable.bookmark, icon(detail.binding.bookmark));
        waitFor(() -> FormUtils.getBookmarks(list).isEmpty());
        assertTrue(backend.records(FormUtils.BOOKMARKS_COLLECTION).isEmpty());

        // Back on the list, the removal made in the detail must show: item 0 unbookmarked with the
        // black icon.
        lc.restart().resume();
        idle(100);
        assertFalse(list.items.get(0).bookmarked);
        assertEquals(R.drawable.bookmark_black, icon(row(list.binding.list, 0, R.id.bkmrkbt)));
    }

    /**
     * VideoTalkDetail takes the video, the expo and frombookmark as separate extras, not inside a
     * bundle.
     */
    Intent detailIntent(Banner video, boolean fromBookmark) {
        return new Intent().setClassName("com.lantetro.expo", VideoTalkDetail.class.getName())
                .putExtra("video", video).putExtra("expo", expo).putExtra("frombookmark", fromBookmark);
    }

    @Test
    public void watchingAYoutubeTalkGoesFullScreenAndOtherTalksUseTheJzPlayer() {
        // Type Youtube selects the YouTube player, so the JZ player and play button stay hidden.
        Banner yt = new Banner("t1", "Keynote", "Dr Rao", "All about it", "", "", "", "", "Youtube", "https://youtube.example/watch?v=abc", false);
        ActivityController<VideoTalkDetail> c = Robolectric.buildActivity(VideoTalkDetail.class, detailIntent(yt, false)).setup();
        VideoTalkDetail a = c.get();
        assertEquals("Keynote", text(a.binding.title));
        assertEquals(a.getString(R.string.author, "Dr Rao"), text(a.binding.author));
        assertEquals("All about it", text(a.binding.description));
        assertEquals(View.VISIBLE, a.binding.youtubePlayer.getVisibility());
        assertEquals(View.GONE, a.binding.player.getVisibility());
        assertEquals(View.GONE, a.binding.play.getVisibility());
        // Full screen turns to landscape and hides header and buttons; back then leaves full
        // screen instead of finishing.
        a.binding.youtubePlayer.enterFullScreen();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, a.binding.header.card.getVisibility());
        assertEquals(View.GONE, a.binding.buttonLayout.card.getVisibility());
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, a.binding.header.card.getVisibility());
        assertEquals(View.VISIBLE, a.binding.title.getVisibility());
        // Destroying the detail leads to a viewing record in 2_1595583024 holding the talk's
        // title.
        c.pause().stop().destroy();
        waitFor(() -> backend.records("2_1595583024").size() == 1);
        assertEquals("Keynote", Backend.fieldValue(backend.records("2_1595583024").get(0), "1592369496"));

        // Type Video with file tour.mp4 uses the JZ player, whose source ends in videos/tour.mp4;
        // clicking play hides the play button.
        Banner mp4 = new Banner("t2", "Lab tour", "Dr Sen", "", "tour.mp4", "", "", "", "Video", "", false);
        VideoTalkDetail j = Robolectric.buildActivity(VideoTalkDetail.class, detailIntent(mp4, false)).setup().get();
        assertEquals(View.VISIBLE, j.binding.player.getVisibility());
        assertEquals(View.GONE, j.binding.youtubePlayer.getVisibility());
        assertEquals("https://videos.example/videos/tour.mp4", j.binding.player.jzDataSource.getCurrentUrl().toString());
        j.binding.play.performClick();
        assertEquals(View.GONE, j.binding.play.getVisibility());
    }

    @Test
    public void aTalkOpenedFromABookmarkIsFetchedFirstWithErrorAndRetry() {
        talk("t7", "Fetched talk", "Expo One", "Video", "");
        // Only the id is known when opened from a bookmark; the last argument true marks it
        // bookmarked, which the blue icon later confirms.
        Banner onlyId = new Banner("t7", "", "", "", "", "", "", "", "", "", true);
        // The fetch fails once, so the error view shows with the content hidden until retry loads
        // the talk.
        backend.failNext(1);
        VideoTalkDetail a = Robolectric.buildActivity(VideoTalkDetail.class, detailIntent(onlyId, true)).setup().get();
        waitFor(() -> a.binding.errorLayout.retryButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.binding.scrollRoot.getVisibility());
        a.binding.errorLayout.retryButton.performClick();
        waitFor(() -> text(a.binding.title).equals("Fetched talk"));
        assertEquals(View.VISIBLE, a.binding.scrollRoot.getVisibility());
        assertEquals(R.drawable.bookmark_blue, icon(a.binding.bookmark));
        // The fetch uses selectedcollection with collectionid TALKS, which Backend answers with
        // the record whose id matches _id.
        assertEquals(TALKS, backend.lastRequest("selectedcollection").params.optString("collectionid"));
    }

    @Test
    public void webinarsListTheExposWebinarsSearchMarkBookmarksAndFollowHubStatus() throws Exception {
        // Two webinars of Expo One and one of Expo Two; w2 starts bookmarked through the prefs.
        webinar("w1", "Biology live", "Expo One", "youtube external");
        webinar("w2", "Chemistry live", "Expo One", "Bsynapse");
        webinar("w3", "Other expo", "Expo Two", "Bsynapse");
        HomeTest.prefs("user").edit().putString("bookmarks", "[{\"first\":\"b9\",\"second\":\"w2\"}]").commit();
        Attendwebinar a = Robolectric.buildActivity(Attendwebinar.class, withExpo(Attendwebinar.class)).setup().get();
        waitFor(() -> a.webinars.size() == 2);
        RecyclerView list = a.binding.list;
        assertEquals("Biology live", text(row(list, 0, R.id.nametv)));
        assertEquals(a.getString(R.string.host, "Host w1"), text(row(list, 0, R.id.hosttv)));
        // The start is shown as day number, weekday, month and year, then a 12-hour time.
        assertEquals("01 Wed, May 2024 02:30 PM", text(row(list, 0, R.id.datetv)));
        assertEquals(R.drawable.bookmark_black, icon(row(list, 0, R.id.bkmrkbt)));
        assertEquals(R.drawable.bookmark_blue, icon(row(list, 1, R.id.bkmrkbt)));

        // Waits up to 5 s for the screen to subscribe on the hub, since a status published earlier
        // would reach no one.
        assertTrue(backend.awaitSubscriber("exhibition/webinar", 5000));
        backend.publish("exhibition/webinar", "{\"eventtype\":\"webinarstatus\",\"webinarid\":\"w1\",\"status\":\"Inprogress\"}");
        // An Inprogress status for w1 replaces its date line with In Progress.
        waitFor(() -> text(row(list, 0, R.id.datetv)).equals("In Progress"));

        // Bookmarking w1 adds to w2's bookmark, giving two.
        row(list, 0, R.id.bkmrkbt).performClick();
        waitFor(() -> FormUtils.getBookmarks(a).size() == 2);
        // Bio must keep only w1, still bookmarked; Backend matches search text case-insensitively
        // against every field value.
        a.binding.searchField.setText("Bio");
        waitFor(() -> a.webinars.size() == 1 && a.webinars.get(0).id.equals("w1"));
        assertTrue(a.webinars.get(0).bookmarked);

        a.binding.searchField.setText("Chem");
        waitFor(() -> a.webinars.size() == 1 && a.webinars.get(0).id.equals("w2"));
        // The query reaches Backend as the search parameter.
        assertEquals("Chem", backend.lastRequest(WEBINARS).params.getString("search"));
        // With no match the screen's title view becomes visible.
        a.binding.searchField.setText("nothing like it");
        waitFor(() -> a.binding.title.getVisibility() == View.VISIBLE);
    }

    /**
     * Opens the list, waits for its first page and clicks the row of the given id; with two seeded
     * webinars that row is 0 or else 1.
     */
    WebinarDetail openWebinar(String id) {
        Attendwebinar a = Robolectric.buildActivity(Attendwebinar.class, withExpo(Attendwebinar.class)).setup().get();
        waitFor(() -> !a.webinars.isEmpty());
        int pos = a.webinars.get(0).id.equals(id) ? 0 : 1;
        row(a.binding.list, pos, R.id.root).performClick();
        return open(WebinarDetail.class, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void webinarDetailShowsTheWebinarFollowsStatusTogglesBookmarkAndJoins() throws Exception {
        webinar("w1", "Biology live", "Expo One", "youtube external");
        webinar("w2", "Chemistry live", "Expo One", "Bsynapse");
        WebinarDetail d = openWebinar("w1");
        assertEquals("Biology live", text(d.binding.caption));
        assertEquals(d.getString(R.string.host, "Host w1"), text(d.binding.subtitle));
        // The label joins the formatted start with the duration through the time_duration string.
        assertEquals(d.getString(R.string.time_duration, "01 Wed, May 2024 02:30 PM", "45 min"), text(d.binding.label));
        assertEquals("JOIN", text(d.binding.detail));

        // A youtube external webinar joins by opening its link with ACTION_VIEW.
        d.binding.detail.performClick();
        Intent view = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://yt.example/w1", view.getDataString());

        d.binding.image.performClick();
        assertEquals(R.drawable.bookmark_blue, icon(d.binding.image));
        waitFor(() -> FormUtils.getBookmarks(d).size() == 1 && FormUtils.getBookmarks(d).get(0).second.equals("w1"));

        // The detail listens on demo/webinar, not the list's exhibition/webinar topic.
        assertTrue(backend.awaitSubscriber("demo/webinar", 5000));
        backend.publish("demo/webinar", "{\"eventtype\":\"webinarstatus\",\"webinarid\":\"w1\",\"status\":\"Inprogress\"}");
        // Inprogress keeps JOIN enabled with a new text; Closed then disables it and shows the
        // over text.
        waitFor(() -> text(d.binding.detail).equals(d.getString(R.string.join_in_progress)));
        assertTrue(d.binding.detail.isEnabled());
        backend.publish("demo/webinar", "{\"eventtype\":\"webinarstatus\",\"webinarid\":\"w1\",\"status\":\"Closed\"}");
        waitFor(() -> text(d.binding.detail).equals(d.getString(R.string.over)));
        assertFalse(d.binding.detail.isEnabled());

        // A Bsynapse webinar joins inside the app through SessionActivity, with the webinar in the
        // bundle.
        WebinarDetail inApp = openWebinar("w2");
        inApp.binding.detail.performClick();
        Intent session = shadowOf(inApp).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), session.getComponent().getClassName());
        assertNotNull(session.getBundleExtra("bundle").getParcelable("webinar"));
    }

    @Test
    public void webinarFromABookmarkIsFetchedFirstAndJoinWithoutALinkSaysSo() throws Exception {
        // The fetch fails once, so the error view must appear and retry must fill the caption
        // before join is tried.
        webinar("w5", "Physics live", "Expo One", "Zoom external");
        backend.failNext(1);
        Intent intent = new Intent().setClassName("com.lantetro.expo", WebinarDetail.class.getName()).putExtra("expo", expo)
                .putExtra("frombookmark", true)
                .putExtra("webinar", new app.model.Webinar("w5", "", "", "", "", "", "", "", "", "", "", true));
        WebinarDetail d = Robolectric.buildActivity(WebinarDetail.class, intent).setup().get();
        waitFor(() -> d.binding.errorView.retryButton.getVisibility() == View.VISIBLE);
        d.binding.errorView.retryButton.performClick();
        waitFor(() -> text(d.binding.caption).equals("Physics live"));
        assertEquals(View.VISIBLE, d.binding.scroll.getVisibility());
        d.binding.detail.performClick();
        assertEquals("Failed to join webinar. Please retry after some time.", ShadowToast.getTextOfLatestToast());

        // w6 carries only link, platform and title, with no time or date fields, and join still
        // opens its link.
        backend.add(WEBINARS, Backend.recordOf("w6", "1527207226", "https://yt.example/w6", "1560157913", "youtube external", "1463227594", "Maths live"));
        // The same intent is reused; putExtra replaces the webinar extra, so each build fetches a
        // different id.
        intent.putExtra("webinar", new app.model.Webinar("w6", "", "", "", "", "", "", "", "", "", "", true));
        WebinarDetail early = Robolectric.buildActivity(WebinarDetail.class, intent).setup().get();
        waitFor(() -> text(early.binding.caption).equals("Maths live"));
        early.binding.detail.performClick();
        assertEquals("https://yt.example/w6", shadowOf(early).getNextStartedActivity().getDataString());

        // An id with no record makes selectedcollection answer success false, which must leave the
        // error view showing and the content hidden.
        intent.putExtra("webinar", new app.model.Webinar("gone", "", "", "", "", "", "", "", "", "", "", true));
        WebinarDetail gone = Robolectric.buildActivity(WebinarDetail.class, intent).setup().get();
        waitFor(() -> gone.binding.errorView.retryButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, gone.binding.scroll.getVisibility());
    }
}
