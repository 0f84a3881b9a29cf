/*
 * Robolectric tests for the launch flow, the home expo list and its drawer, and the information
 * screens (about, contact, FAQ and bookmarks), run against the stubbed Backend from StandInTest.
 * Records are added to backend collections keyed by id strings before an activity is built. The
 * activity is then driven by clicks and scrolls, and waitFor, idle and settle let queued work and
 * the drawer animation finish before the assertions run. The static helpers prefs, logIn, next and
 * getString are also used by AccountTest.
 */
package com.lantetro.expo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lantetro.expo.activities.AboutExpo;
import com.lantetro.expo.activities.Bookmarks;
import com.lantetro.expo.activities.ChangePassword;
import com.lantetro.expo.activities.Contact;
import com.lantetro.expo.activities.FAQ;
import com.lantetro.expo.activities.FAQExpo;
import com.lantetro.expo.activities.Homepage;
import com.lantetro.expo.activities.InstitutionDetail;
import com.lantetro.expo.activities.Onboarding;
import com.lantetro.expo.activities.Splashscreen;
import com.lantetro.expo.activities.VideoTalkDetail;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.model.Banner;
import app.model.Product;
import app.screens.InstitutionCoursesFragment;
import app.screens.InstitutionTabsFragment;
import app.util.FormUtils;
import stubs.backend.Backend;

/** Issue #4 (and #2's start test): start, home list, drawer and the information screens. */
public class HomeTest extends StandInTest {
    /**
     * The backend collection the home list reads. expo adds records to it, and the tests inspect
     * the requests made against it.
     */
    static final String EXPOS = "1593449715963";

    /**
     * "global" maps to the pref_global file and every other name to pref_userdata, so
     * prefs("user") and prefs with any other name open the same file. Mode 0 is MODE_PRIVATE.
     */
    static SharedPreferences prefs(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getSharedPreferences(c.getString(name.equals("global") ? R.string.pref_global : R.string.pref_userdata), 0);
    }

    /**
     * Fakes a session by writing only the flag, mobile and name. commit makes the values visible
     * at once to activities built afterwards.
     */
    static void logIn() {
        prefs("user").edit().putBoolean("logged_in", true).putString("mobile", "+919876543210").putString("name", "Asha").commit();
    }

    /**
     * Pops the next started intent from the shadow's queue, so two calls after one click return
     * the class name and then null.
     */
    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Runs the drawer's slide as draw passes would (Robolectric draws no frames here). */
    static void settle(DrawerLayout drawer) {
        // Sixty steps of 16 ms advance the clock by 960 ms in total. Each step is followed by
        // computeScroll to move the drawer's slide forward.
        for (int i = 0; i < 60; i++) {
            idle(16);
            drawer.computeScroll();
        }
    }

    /**
     * Adds one expo with the given id, name and status to EXPOS. The rest of the record is the
     * same for every call.
     */
    void expo(String id, String name, String status) {
        backend.add(EXPOS, Backend.recordOf(id, "1540998184", name, "618133649", status));
    }

    /**
     * Reads the first value of the first filter in a recorded request, which tells the tests which
     * status tab the home list asked for.
     */
    static String filterSent(Backend.Request r) throws Exception {
        return r.params.getJSONArray("filters").getJSONObject(0).getJSONArray("value").getString(0);
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
     * positions currently on screen can be read.
     */
    static String rowName(RecyclerView list, int pos) {
        return ((TextView) list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.nametv)).getText().toString();
    }

    @Test
    public void splashWaitsThenOpensOnboardingOnFirstRunAndHomeLater() {
        Splashscreen first = Robolectric.buildActivity(Splashscreen.class).setup().get();
        // At delay minus 100 ms nothing has started yet. The last 100 ms start Onboarding on a
        // first run, and once onboardcomplete is set the same wait leads to Homepage.
        idle(Splashscreen.delay - 100);
        assertNull(next(first));
        idle(100);
        assertEquals(Onboarding.class.getName(), next(first));
        assertTrue(first.isFinishing());

        prefs("global").edit().putBoolean("onboardcomplete", true).commit();
        Splashscreen later = Robolectric.buildActivity(Splashscreen.class).setup().get();
        idle(Splashscreen.delay);
        assertEquals(Homepage.class.getName(), next(later));
    }

    @Test
    public void onboardingPagesThenFinishStoresFlagAndOpensHome() {
        Onboarding o = Robolectric.buildActivity(Onboarding.class).setup().get();
        ViewPager pager = o.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Moving to page 1 without animation makes the pager create both page fragments. The
        // second page's pattern is mirrored by a 180 degree Y rotation, while the first stays at
        // 0.
        pager.setCurrentItem(1, false);
        idle(100);
        View page0 = o.adapter.fragments.get(0).getView(), page1 = o.adapter.fragments.get(1).getView();
        assertEquals("Virtual Expo", ((TextView) page0.findViewById(R.id.heading)).getText().toString());
        assertEquals(0f, page0.findViewById(R.id.patternhalf).getRotationY(), 0f);
        assertEquals(180f, page1.findViewById(R.id.patternhalf).getRotationY(), 0f);

        // The start button sets the onboardcomplete flag that Splashscreen checks, then opens
        // Homepage.
        o.findViewById(R.id.startbt).performClick();
        assertTrue(prefs("global").getBoolean("onboardcomplete", false));
        assertEquals(Homepage.class.getName(), next(o));
    }

    @Test
    public void homeListsOngoingPagesBy30AndStopsAtTotal() throws Exception {
        // The test adds 35 ongoing expos and one upcoming one. The first page holds 30; a long
        // scroll fetches from offset 30 and adds the last 5; a further scroll starts no load
        // because 35 has reached the total.
        for (int i = 0; i < 35; i++) expo("e" + i, "Expo " + i, "Ongoing");
        expo("u1", "Future Fair", "Upcoming");
        Homepage h = Robolectric.buildActivity(Homepage.class).setup().get();
        waitFor(() -> h.products.size() == 30);
        assertEquals("Ongoing", filterSent(backend.lastRequest(EXPOS)));
        assertEquals("Expo 0", rowName(h.binding.expoList, 0));

        h.binding.expoList.scrollBy(0, 100000);
        waitFor(() -> h.products.size() == 35);
        assertEquals(30, backend.lastRequest(EXPOS).params.getInt("from"));
        h.binding.expoList.scrollBy(0, 100000);
        assertFalse(h.loading);
    }

    @Test
    public void tabSwitchSendsSelectedStatusAndSearchPostsRecordAfterTwoSeconds() throws Exception {
        expo("e1", "Expo One", "Ongoing");
        expo("u1", "Future Fair", "Upcoming");
        // A stored mobile lets the search record checked below be matched to this user.
        prefs("user").edit().putString("mobile", "+911234567890").commit();
        Homepage h = Robolectric.buildActivity(Homepage.class).setup().get();
        waitFor(() -> h.products.size() == 1);
        h.binding.filterList.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Switching tabs sends a second request filtered by Upcoming and moves the selected flag
        // from filter 0 to filter 1.
        waitFor(() -> backend.requests(EXPOS).size() == 2 && h.products.size() == 1 && h.products.get(0).name.equals("Future Fair"));
        assertEquals("Upcoming", filterSent(backend.lastRequest(EXPOS)));
        assertTrue(h.filters.get(1).selected && !h.filters.get(0).selected);

        h.binding.searchEditText.setText("Fair");
        // Typing sends a search request at once. The search record is written to the other
        // collection only after 2000 ms of idle time, so it must be absent before idle and present
        // afterwards with the text and the stored mobile.
        waitFor(() -> backend.requests(EXPOS).size() == 3);
        assertEquals("Fair", backend.lastRequest(EXPOS).params.getString("search"));
        assertTrue(backend.records("2_853229921405").stream().noneMatch(r -> Backend.fieldValue(r, "50985831").equals("Search")));
        idle(2000);
        waitFor(() -> backend.records("2_853229921405").stream().anyMatch(r -> Backend.fieldValue(r, "50985831").equals("Search")
                && Backend.fieldValue(r, "1532507625").contains("Fair") && Backend.fieldValue(r, "1586434388").equals("+911234567890")));
    }

    @Test
    public void emptyMessageThenErrorWithRetryThatReloads() {
        // With no records the empty message shows. Then failNext(2) makes requests fail so the
        // error and retry views show, and retry reloads and hides both the error and the empty
        // message.
        Homepage empty = Robolectric.buildActivity(Homepage.class).setup().get();
        waitFor(() -> empty.binding.noMessage.getVisibility() == View.VISIBLE);

        expo("e1", "Expo One", "Ongoing");
        backend.failNext(2);
        Homepage h = Robolectric.buildActivity(Homepage.class).setup().get();
        waitFor(() -> h.binding.retryButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, h.binding.errorMessage.getVisibility());
        h.binding.retryButton.performClick();
        waitFor(() -> h.products.size() == 1);
        assertEquals(View.GONE, h.binding.errorMessage.getVisibility());
        assertEquals(View.GONE, h.binding.noMessage.getVisibility());
    }

    @Test
    public void drawerOpensClosesAndOpensEachScreen() {
        // The logged-out checks need no wait, because they depend only on the stored login flag
        // read at setup.
        Homepage out = Robolectric.buildActivity(Homepage.class).setup().get();
        assertEquals(View.GONE, out.binding.logoutButton.getVisibility());
        assertEquals(View.GONE, out.binding.changePasswordView.getVisibility());
        assertEquals(View.INVISIBLE, out.binding.bookmarksButton.getVisibility());

        logIn();
        Homepage h = Robolectric.buildActivity(Homepage.class).setup().get();
        // The drawer is opened only after the first load has ended. settle then runs its slide,
        // because no frames are drawn.
        waitFor(() -> h.binding.progressBar.getVisibility() == View.GONE);
        h.binding.menuButton.performClick();
        settle(h.binding.drawerLayout);
        assertTrue(h.binding.drawerLayout.isDrawerOpen(Gravity.LEFT));
        h.binding.closeButton.performClick();
        settle(h.binding.drawerLayout);
        assertFalse(h.binding.drawerLayout.isDrawerOpen(Gravity.LEFT));
        // Each drawer item is paired with the screen its click should start, in matching array
        // order. nameText leads to AboutExpo.
        View[] items = {h.binding.faqView, h.binding.contactView, h.binding.nameText, h.binding.bookmarksButton, h.binding.changePasswordView};
        Class<?>[] screens = {FAQExpo.class, Contact.class, AboutExpo.class, Bookmarks.class, ChangePassword.class};
        for (int i = 0; i < items.length; i++) {
            items[i].performClick();
            assertEquals(screens[i].getName(), next(h));
        }
    }

    @Test
    public void logoutClearsUserDataAndHidesLoggedInViews() {
        logIn();
        // A value in the JZ player's progress file checks that logout clears that file as well as
        // the user file.
        RuntimeEnvironment.getApplication().getSharedPreferences("JZVD_PROGRESS", 0).edit().putLong("v", 5).commit();
        Homepage h = Robolectric.buildActivity(Homepage.class).setup().get();
        assertEquals(View.VISIBLE, h.binding.logoutButton.getVisibility());
        waitFor(() -> h.binding.progressBar.getVisibility() == View.GONE);
        h.binding.menuButton.performClick();
        settle(h.binding.drawerLayout);
        assertTrue(h.binding.drawerLayout.isDrawerOpen(Gravity.LEFT));
        h.binding.logoutButton.performClick();
        settle(h.binding.drawerLayout);
        assertFalse(prefs("user").getBoolean("logged_in", false));
        // Logout empties the user file completely, hides the logged-in items again and closes the
        // drawer.
        assertTrue(prefs("user").getAll().isEmpty());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("JZVD_PROGRESS", 0).getAll().isEmpty());
        assertEquals(View.GONE, h.binding.logoutButton.getVisibility());
        assertEquals(View.GONE, h.binding.changePasswordView.getVisibility());
        assertEquals(View.INVISIBLE, h.binding.bookmarksButton.getVisibility());
        assertFalse(h.binding.drawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void aboutShowsHtmlOfAboutRecordWithClickableLinks() {
        // The About record's HTML must show as plain text, with its link kept as a URLSpan and a
        // LinkMovementMethod set so the link can be tapped.
        backend.add("2_604391232538", Backend.record("159470098887915",
                Backend.field("736565645", "About", "<p>The <b>expo</b> of <a href=\"https://fair.example\">colleges</a></p>")));
        AboutExpo a = Robolectric.buildActivity(AboutExpo.class).setup().get();
        waitFor(() -> a.binding.message.getText().toString().contains("colleges"));
        assertEquals("The expo of colleges", a.binding.message.getText().toString().trim());
        URLSpan[] links = ((Spanned) a.binding.message.getText()).getSpans(0, a.binding.message.length(), URLSpan.class);
        assertEquals("https://fair.example", links[0].getURL());
        assertTrue(a.binding.message.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void contactShowsHeaderAndBackCloses() {
        Contact c = Robolectric.buildActivity(Contact.class).setup().get();
        // The header binding shows the screen title, and its back button finishes the activity.
        assertEquals("Contact", c.binding.header.title.getText().toString());
        c.binding.header.backButton.performClick();
        assertTrue(c.isFinishing());
    }

    /**
     * Builds an FAQ record from category, question, answer and order fields.
     */
    static JSONObject faq(String group, String q, String a, String order) {
        return Backend.record(null, Backend.field("1", "Category", group), Backend.field("2", "Question", q),
                Backend.field("3", "Answer", a), Backend.field("4", "Order", order));
    }

    @Test
    public void faqGroupsOpenFaqSortedByOrderOneAnswerAtATime() {
        // Three entries fall into two categories, and Visiting is expected first. Inside Visiting,
        // the entry with order 1 comes before order 2 although it was added later, and opening one
        // answer closes the other.
        backend.add("2_faq", faq("Visiting", "How to join?", "Sign up", "2"));
        backend.add("2_faq", faq("Account", "Forgot password?", "Use the link", "1"));
        backend.add("2_faq", faq("Visiting", "Is it free?", "<b>Yes</b>", "1"));
        FAQExpo f = Robolectric.buildActivity(FAQExpo.class).setup().get();
        waitFor(() -> f.binding.list.getChildCount() == 2);
        assertEquals("Visiting", ((TextView) f.binding.list.getChildAt(0).findViewById(R.id.grouptv)).getText().toString());
        f.binding.list.getChildAt(0).performClick();
        Intent open = shadowOf(f).getNextStartedActivity();
        assertEquals(FAQ.class.getName(), open.getComponent().getClassName());

        FAQ faq = Robolectric.buildActivity(FAQ.class, open).setup().get();
        RecyclerView list = faq.binding.list;
        TextView q0 = list.getChildAt(0).findViewById(R.id.qsttv), q1 = list.getChildAt(1).findViewById(R.id.qsttv);
        assertEquals("Is it free?", q0.getText().toString());
        assertEquals("How to join?", q1.getText().toString());
        q0.performClick();
        idle(100);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.answrtv).getVisibility());
        assertEquals("Yes", ((TextView) list.getChildAt(0).findViewById(R.id.answrtv)).getText().toString());
        q1.performClick();
        idle(100);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.answrtv).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.answrtv).getVisibility());
    }

    /**
     * Builds a bookmark record whose type names its section. Its item field holds the title and
     * id; it also links to expo x1 and to the given visitor mobile.
     */
    static JSONObject bookmark(String type, String masterid, String title, String id, String mobile) {
        return Backend.record(null, Backend.field("716890291", "Type", type),
                Backend.field(masterid, type, Backend.value(title, title, id)),
                Backend.field("838731960", "Expo ID", Backend.value("x1", "x1", "x1")),
                Backend.field("918476416", "Visitor Mobile", Backend.value(mobile, mobile, "u1")));
    }

    @Test
    public void bookmarksShowsTheUsersSectionsAndRowsOpenFromBookmarkWithTheirExpo() throws Exception {
        logIn();
        // Expo x1 points at the institution and course collections, so an institution opened from
        // a bookmark can load its about text and its courses.
        backend.add(EXPOS, Backend.recordOf("x1", "1540998184", "Study Fair", "1552907839", "2_inst", "955278905", "2_courses"));
        backend.add("2_inst", Backend.record("i1", Backend.field("1", "system_item_name", "Alpha College"), Backend.field("1257505957", "About", "Since 1950")));
        backend.add("2_courses", InstitutionsTest.course("c1", "B.Tech"));
        backend.add(FormUtils.BOOKMARKS_COLLECTION, bookmark("Videotalk", "830405765", "Study abroad", "v1", "+919876543210"));
        backend.add(FormUtils.BOOKMARKS_COLLECTION, bookmark("Webinar", "1484434058", "Careers", "w1", "+919876543210"));
        backend.add(FormUtils.BOOKMARKS_COLLECTION, bookmark("Institution", "306289028", "Alpha College", "i1", "+919876543210"));
        // This bookmark belongs to another mobile, so after syncBookmarks only the three for the
        // logged-in user are kept.
        backend.add(FormUtils.BOOKMARKS_COLLECTION, bookmark("Institution", "306289028", "Other's", "i9", "+910000000000"));
        FormUtils.syncBookmarks(RuntimeEnvironment.getApplication());
        waitFor(() -> FormUtils.getBookmarks(RuntimeEnvironment.getApplication()).size() == 3);
        ActivityController<Bookmarks> controller = Robolectric.buildActivity(Bookmarks.class).setup();
        Bookmarks b = controller.get();
        // Three sections are expected, in order: video talks, webinars and institutions.
        waitFor(() -> b.loaded && b.binding.list.getChildCount() == 3);
        View videos = b.binding.list.getChildAt(0);
        assertEquals(getString(R.string.video_talks), ((TextView) videos.findViewById(R.id.lbltv)).getText().toString());
        assertEquals(getString(R.string.lbl_webinars), ((TextView) b.binding.list.getChildAt(1).findViewById(R.id.lbltv)).getText().toString());
        RecyclerView rows = videos.findViewById(R.id.list);
        rows.getChildAt(0).findViewById(R.id.root).performClick();
        Intent open = shadowOf(b).getNextStartedActivity();
        assertEquals(VideoTalkDetail.class.getName(), open.getComponent().getClassName());
        // A bookmarked video opens VideoTalkDetail with frombookmark set, carrying the video and
        // its expo looked up from x1.
        assertTrue(open.getBooleanExtra("frombookmark", false));
        assertEquals("v1", ((Banner) open.getParcelableExtra("video")).id);
        assertEquals("Study Fair", ((Product) open.getParcelableExtra("expo")).name);

        RecyclerView institutions = b.binding.list.getChildAt(2).findViewById(R.id.list);
        institutions.getChildAt(0).performClick();
        InstitutionDetail d = InstitutionsTest.follow(b, InstitutionDetail.class);
        InstitutionTabsFragment about = InstitutionsTest.tabs(d);
        assertEquals("Since 1950", InstitutionsTest.text(InstitutionsTest.page(about.tabsAdapter.fragments, 0).getView(), R.id.desc));
        InstitutionCoursesFragment courses = InstitutionsTest.page(d.pagerAdapter.fragments, 1);
        waitFor(() -> courses.courses.size() == 1);

        // The bookmark icon in the detail removes this bookmark on the backend, leaving 3 of 4
        // records. The lifecycle round trip restarts Bookmarks, which reloads with only two
        // sections.
        d.binding.bookmarkIcon.performClick();
        waitFor(() -> backend.records(FormUtils.BOOKMARKS_COLLECTION).size() == 3);
        controller.pause().stop().restart().start().resume();
        waitFor(() -> b.loaded && b.binding.list.getChildCount() == 2);
        assertEquals(getString(R.string.lbl_webinars), ((TextView) b.binding.list.getChildAt(1).findViewById(R.id.lbltv)).getText().toString());
        // The header icon finishes Bookmarks.
        b.binding.icon.performClick();
        assertTrue(b.isFinishing());
    }

    /**
     * Resolves a string resource through the Robolectric application, so the tests compare against
     * the app's own texts.
     */
    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
