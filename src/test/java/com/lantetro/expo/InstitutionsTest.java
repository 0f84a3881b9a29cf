/*
 * Exercises the institution screens end to end under Robolectric: the paged and searchable list,
 * the filter drawer, the detail screen with its tabs, courses and meeting rooms, bookmarking,
 * callback requests, the gallery, brochures and course details. Each test seeds records into the
 * shared `backend` from `StandInTest`, opens a screen, and drives it through clicks and text
 * input. It then checks the views and the requests or records that reached the backend. The
 * helpers `institution`, `course`, `file` and `group` build records, and `openList`, `openDetail`,
 * `tabs` and `follow` move between screens. The `row`, `page` and `settle` helpers wait for
 * asynchronous layout before a test touches a view.
 */
package com.lantetro.expo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BrochureAdapter;
import app.adapters.GalleryAdapter;
import app.model.ExpoDetails;
import app.model.Product;
import app.model.TokenState;
import app.screens.BrochureFragment;
import app.screens.CallbackRequestSheet;
import app.screens.CouncellorFragment;
import app.screens.CourseDownloadsFragment;
import app.screens.ImagePreviewFragment;
import app.screens.InstitutionCoursesFragment;
import app.screens.InstitutionTabsFragment;
import app.screens.VideoPreviewFragment;
import app.screens.YouTubePreviewFragment;
import app.ui.listeners.GalleryFragment;
import app.upload.SpinnerAdapter;
import app.util.FormUtils;
import com.google.gson.Gson;
import com.karumi.dexter.DexterActivity;
import com.lantetro.expo.activities.CourseDetail;
import com.lantetro.expo.activities.Gallery;
import com.lantetro.expo.activities.InstitutionDetail;
import com.lantetro.expo.activities.TalkToInstitute;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** Issue #7: institutions, their detail pages, callback requests, gallery, brochures and courses. */
public class InstitutionsTest extends StandInTest {
    /**
     * Collection ids that the tests both seed and inspect. INST holds the listed institutions and
     * COURSES their courses. ANALYTICS receives one record per list click and one per debounced
     * search.
     */
    static final String INST = "2_700000000001", COURSES = "2_700000000002", ANALYTICS = "2_853229921405";
    /**
     * The last two constructor arguments point the list and detail screens at INST and COURSES.
     * "theme1" is the theme id that the cover-brochure test later matches with a saved
     * ExpoDetails.
     */
    final Product expo = new Product("x1", "Study Fair", "", "", "", "", "", "theme1", INST, COURSES);

    /**
     * Adds an integer "extension" to a plain value record. The gallery and brochure fixtures pass
     * a different number for each kind of file, and the screens sort items into pages by kind.
     */
    static JSONObject file(String value, String uniqvalue, int extension) throws Exception {
        return Backend.value(value, uniqvalue, "").put("extension", extension);
    }

    /**
     * The location is always Kochi and the stream sits under field id "S1". The filter test
     * depends on both: its Stream group uses id "S1" and its City group uses id "2", the location
     * field's id. Extra fields are appended to the record's collectedform array before the record
     * is stored.
     */
    JSONObject institution(String id, String name, String stream, JSONObject... more) throws Exception {
        JSONObject r = Backend.record(id, Backend.field("1", "system_item_name", name),
                Backend.field("2", "system_item_location", "Kochi"), Backend.field("S1", "system_item_stream", stream));
        for (JSONObject f : more) r.getJSONArray("collectedform").put(f);
        return backend.add(INST, r);
    }

    /**
     * The expo travels as a Parcelable inside a Bundle under the "bundle" extra. setup() runs
     * create through resume, so the first list request is already in flight when this returns.
     */
    TalkToInstitute openList() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("expo", expo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkToInstitute.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(TalkToInstitute.class, intent).setup().get();
    }

    /**
     * A row only has a view holder after RecyclerView lays it out, so the helper scrolls and then
     * polls. Once the holder exists, the lookup after the wait cannot return null.
     */
    static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Runs the drawer's slide to its end (Robolectric draws no frames, so the test steps it) and checks where it ends. */
    static void settle(DrawerLayout drawer, boolean open) {
        waitFor(() -> {
            // Each computeScroll call advances the drawer's slide by one step. Checking both
            // isDrawerOpen and isDrawerVisible means the wait ends only when the slide has fully
            // finished, not merely when the open flag has flipped.
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.LEFT) == open && drawer.isDrawerVisible(Gravity.LEFT) == open;
        });
    }

    /**
     * Counts live Volley NetworkDispatcher threads. The paging test compares the count before and
     * after loading a page to show that loading more does not leave extra request queues running.
     */
    static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(th -> th instanceof com.android.volley.NetworkDispatcher).count();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * ViewPager pages create their views lazily, so this waits for the view. The cast is
     * unchecked, and a wrong type shows up as a ClassCastException at the caller.
     */
    static <F extends Fragment> F page(java.util.List<Fragment> pages, int i) {
        waitFor(() -> pages.get(i).getView() != null);
        return (F) pages.get(i);
    }

    /**
     * The institution field holds "Alpha College", the same text the detail screen sends as its
     * course search, so both courses match that institution.
     */
    static JSONObject course(String id, String name, JSONObject... more) throws Exception {
        JSONObject r = Backend.record(id, Backend.field("1", "system_item_name", name),
                Backend.field("3", "system_item_subtitle", "Full time"), Backend.field("4", "system_item_institution", "Alpha College"));
        for (JSONObject f : more) r.getJSONArray("collectedform").put(f);
        return r;
    }

    /**
     * Builds a labelled group of values. The MBA brochure uses three groups, title, cover and
     * file, in place of a single file value.
     */
    static JSONObject group(String label, JSONObject... values) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject v : values) list.put(v);
        return new JSONObject().put("label", label).put("values", list);
    }

    /** Opens the list's institution, with its gallery, brochure, two courses and three rooms given to the stand-ins. */
    InstitutionDetail openDetail(int failures) throws Exception {
        // The About HTML is shown with its tags removed ("Since 1950"). The Photos, Videos and
        // Links fields give the gallery exactly three items, and Brochures feeds the Brochure tab.
        institution("i1", "Alpha College", "Engineering",
                Backend.field("1257505957", "About", "<b>Since 1950</b>"),
                Backend.field("136814570", "Photos", file("Campus", "campus.jpg", 1)),
                Backend.field("1266395347", "Videos", file("Tour", "tour.mp4", 2)),
                Backend.field("1555268245", "Links", "https://youtube.example/watch?v=abc"),
                Backend.field("1236729083", "Brochures", file("Prospectus", "p.pdf", 3)));
        // c1 lists two features. "Fee" has an empty value array, so the course detail shows one
        // grid row, Seats = 60. Its brochure already carries a full URL.
        backend.add(COURSES, course("c1", "B.Tech",
                Backend.field("5", "system_item_content", "<p>Four years</p>"),
                Backend.field("6", "system_item_features", new JSONObject().put("label", "Seats").put("value", new JSONArray().put(new JSONObject().put("value", "60"))),
                        new JSONObject().put("label", "Fee").put("value", new JSONArray())),
                Backend.field("7", "system_item_brochure", file("Prospectus", "https://media.example/documents/b.pdf", 3))));
        // c2's brochure is the grouped form. It only renders as a cover card when the theme asks
        // for cover images.
        backend.add(COURSES, course("c2", "MBA", Backend.field("7", "system_item_brochure",
                group("system_item_brochure_title", Backend.value("Guide", "", "")),
                group("system_item_brochure_cover", Backend.value("", "g.png", "")),
                group("system_item_brochure_file", file("", "g.pdf", 3)))));
        // The statuses "yes", "busy" and "no" select which of callbt, busytv and notavltv each
        // room row shows, in that order.
        backend.addRoom("i1", "r1", "Asha", "a.png", "yes");
        backend.addRoom("i1", "r2", "Ravi", "r.png", "busy");
        backend.addRoom("i1", "r3", "Mina", "m.png", "no");
        TalkToInstitute t = openList();
        waitFor(() -> t.institutions.size() == 1);
        row(t.binding.list, 0).performClick();
        // The tap on the list row writes one analytics record. Waiting for it before failNext
        // makes the injected failures hit the detail screen's own loading rather than the
        // analytics write.
        waitFor(() -> backend.records(ANALYTICS).size() == 1);
        backend.failNext(failures);
        return follow(t, InstitutionDetail.class);
    }

    static InstitutionTabsFragment tabs(InstitutionDetail d) {
        // The outer pager is built only after the institution has loaded. Its first page then
        // builds its own tabs adapter, so there are two separate waits.
        waitFor(() -> d.pagerAdapter != null);
        InstitutionTabsFragment tabs = page(d.pagerAdapter.fragments, 0);
        waitFor(() -> tabs.tabsAdapter != null);
        return tabs;
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Fails if no activity was started or the wrong one was. The target is then built from the
        // same intent so its extras arrive intact.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void listPagesSearchesAfterTwoSecondsAndRetriesAfterError() throws Exception {
        // Thirty-five records with a page size of 30 give exactly one extra page: the first load
        // holds 30 and scrolling fetches the remaining 5 with "from" = 30.
        for (int i = 0; i < 35; i++) institution("i" + i, "College " + i, "Arts");
        backend.failNext(2);
        TalkToInstitute t = openList();
        // The error view is expected only once two failed "collectedinfo" requests have been seen.
        // The retry click then makes the first successful load.
        waitFor(() -> t.binding.errorState.retryButton.getVisibility() == View.VISIBLE && backend.requests("collectedinfo").size() == 2);
        t.binding.errorState.retryButton.performClick();
        waitFor(() -> t.institutions.size() == 30);
        assertEquals(View.GONE, t.binding.errorState.message.getVisibility());
        assertEquals("College 0", ((TextView) row(t.binding.list, 0).findViewById(R.id.inst_name)).getText().toString());
        long dispatchers = dispatchers();
        t.binding.list.scrollBy(0, 100000);
        waitFor(() -> t.institutions.size() == 35);
        waitFor(() -> dispatchers() <= dispatchers);
        assertEquals(30, backend.lastRequest(INST).params.getInt("from"));

        t.binding.searchField.setText("College 3");
        // "College 3" matches College 3 and College 30 to 34, which gives 6 results. Analytics
        // stays empty until 2 seconds of idle time pass, and then one Search record carries the
        // query.
        waitFor(() -> t.institutions.size() == 6);
        assertEquals("College 3", backend.lastRequest(INST).params.getString("search"));
        assertTrue(backend.records(ANALYTICS).isEmpty());
        idle(2000);
        waitFor(() -> backend.records(ANALYTICS).stream().anyMatch(r -> Backend.fieldValue(r, "50985831").equals("Search")
                && Backend.fieldValue(r, "1532507625").contains("College 3")));

        // The close button ends the activity itself rather than going back through the stack.
        t.binding.closeButton.performClick();
        assertTrue(t.isFinishing());
    }

    @Test
    public void filterDrawerGroupsChoicesByIdAppliesAndClearingReloadsAll() throws Exception {
        institution("a", "Alpha", "Engineering");
        institution("b", "Beta", "Medicine");
        institution("c", "Gamma", "Arts");
        backend.add(TalkToInstitute.FILTERS_COLLECTION, Backend.record("g1", Backend.field("n", "system_item_name", "Stream"),
                Backend.field("d", "system_item_description", "Pick streams"), Backend.field("S1", "system_item_options", "Engineering", "Medicine", "Arts")));
        backend.add(TalkToInstitute.FILTERS_COLLECTION, Backend.record("g2", Backend.field("n", "system_item_name", "City"),
                Backend.field("2", "system_item_options", "Kochi", "Delhi")));
        TalkToInstitute t = openList();
        // Seven filter rows means each group contributes a header row plus one row per option:
        // Stream (1 + 3) and City (1 + 2). Positions are 0 Stream, 1 Engineering, 2 Medicine, 3
        // Arts, 4 City, 5 Kochi, 6 Delhi.
        waitFor(() -> t.institutions.size() == 3 && t.filters.size() == 7);
        t.binding.filterButton.performClick();
        settle(t.binding.drawerLayout, true);
        assertEquals("Stream", text(row(t.binding.filterList, 0), R.id.headtv));
        assertEquals("Pick streams", text(row(t.binding.filterList, 0), R.id.desc));
        assertEquals("City", text(row(t.binding.filterList, 4), R.id.headtv));
        // The clicks come in the order 1, 5, 2, yet the request groups them by filter id in list
        // order: S1 gets [Engineering, Medicine] and 2 gets [Kochi]. Gamma (Arts) drops out, which
        // leaves 2 institutions.
        for (int pos : new int[] {1, 5, 2}) row(t.binding.filterList, pos).performClick();
        t.binding.applyButton.performClick();
        waitFor(() -> backend.requests(INST).size() == 2 && t.institutions.size() == 2);
        assertEquals("[{\"id\":\"S1\",\"value\":[\"Engineering\",\"Medicine\"]},{\"id\":\"2\",\"value\":[\"Kochi\"]}]",
                backend.lastRequest(INST).params.get("filters").toString());
        assertEquals(t.getString(R.string.filteractv), t.binding.filterButton.getText().toString());
        settle(t.binding.drawerLayout, false);

        // Clearing sends an empty filter array as a third request. It also resets the button's
        // text and weight and unselects every option.
        t.binding.clearButton.performClick();
        waitFor(() -> backend.requests(INST).size() == 3 && t.institutions.size() == 3);
        assertEquals("[]", backend.lastRequest(INST).params.get("filters").toString());
        assertEquals(t.getString(R.string.lbl_filter), t.binding.filterButton.getText().toString());
        assertFalse(t.binding.filterButton.getTypeface().isBold());
        assertTrue(t.filters.stream().noneMatch(f -> f.selected));
    }

    @Test
    public void detailShowsTabsCoursesAndRoomsAndARoomStatusEventChangesARow() throws Exception {
        InstitutionDetail d = openDetail(0);
        assertEquals("Alpha College", d.binding.title.getText().toString());
        InstitutionTabsFragment tabs = tabs(d);
        // The tabs follow the seeded fields. Photos, Videos and Links all feed the single Gallery
        // tab, so there are three items but one tab.
        assertEquals(java.util.Arrays.asList("About", "Gallery", "Brochure"), tabs.tabsAdapter.titles);
        assertEquals("Since 1950", text(page(tabs.tabsAdapter.fragments, 0).getView(), R.id.desc));
        GalleryFragment gallery = page(tabs.tabsAdapter.fragments, 1);
        assertEquals(3, gallery.recyclerView.getAdapter().getItemCount());
        row(gallery.recyclerView, 0);
        GalleryAdapter.GalleryHolder photoRow = (GalleryAdapter.GalleryHolder) gallery.recyclerView.findViewHolderForAdapterPosition(0);
        // The red drawable stands for the photo the recycled holder was showing. Rebinding that
        // holder at position 1 (the video) must clear it rather than leave it in place.
        photoRow.thumb.setImageDrawable(new ColorDrawable(Color.RED)); // the campus photo it showed
        gallery.recyclerView.getAdapter().onBindViewHolder(photoRow, 1);
        assertNull(photoRow.thumb.getDrawable());
        tabs.viewPager.setCurrentItem(2);
        BrochureFragment brochures = page(tabs.tabsAdapter.fragments, 2);
        assertEquals("Prospectus", text(row(brochures.list, 0), R.id.title));

        InstitutionCoursesFragment courses = page(d.pagerAdapter.fragments, 1);
        waitFor(() -> courses.courses.size() == 2);
        // Courses are fetched by searching COURSES for the institution's name. The detail screen
        // also keeps its own copy, which makes the primary button visible.
        assertEquals("Alpha College", backend.lastRequest(COURSES).params.getString("search"));
        assertEquals(View.VISIBLE, d.binding.primaryButton.getVisibility());
        assertEquals(2, d.courses.size());
        d.binding.primaryButton.performClick();
        assertEquals(1, d.binding.pager.getCurrentItem());
        assertEquals("B.Tech", text(row(courses.recyclerView, 0), R.id.nametv));

        CouncellorFragment rooms = page(d.pagerAdapter.fragments, 2);
        waitFor(() -> rooms.meetingRooms.size() == 3);
        // For row i, only the view shown[i] may be visible: Asha can be called, Ravi is busy, Mina
        // is not available.
        int[] shown = {R.id.callbt, R.id.busytv, R.id.notavltv};
        for (int i = 0; i < 3; i++) {
            for (int id : shown) assertEquals(id == shown[i], row(rooms.meetingRoomsView, i).findViewById(id).getVisibility() == View.VISIBLE);
        }
        // The rooms page subscribes to the institution's topic. A room_status event for r3 flips
        // Mina's row to callable without a reload.
        assertTrue(backend.awaitSubscriber("demoapp/i1", 5000));
        backend.publish("demoapp/i1", "{\"eventtype\":\"room_status\",\"room_id\":\"r3\",\"room_status\":\"yes\"}");
        waitFor(() -> row(rooms.meetingRoomsView, 2).findViewById(R.id.callbt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(rooms.meetingRoomsView, 2).findViewById(R.id.notavltv).getVisibility());

        // Leaving page 2 destroys the rooms view, and returning reloads the rooms and subscribes
        // again. That briefly leaves 2 subscribers, and the loop keeps publishing pings until the
        // hub counts one.
        d.binding.pager.setCurrentItem(0);
        waitFor(() -> rooms.getView() == null);
        d.binding.pager.setCurrentItem(2);
        waitFor(() -> backend.requests("meetingrooms").size() == 2 && rooms.progressBar.getVisibility() == View.GONE);
        assertEquals(3, rooms.meetingRoomsView.getAdapter().getItemCount());
        waitFor(() -> backend.hub.subscribers("demoapp/i1") == 2);
        waitFor(() -> {
            backend.publish("demoapp/i1", "{\"eventtype\":\"ping\"}");
            return backend.hub.subscribers("demoapp/i1") == 1;
        });

        d.binding.image.performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void detailRetriesAfterErrorAndBookmarkTogglesTheRecordAndTokenState() throws Exception {
        // Logs in first so the bookmark record carries the user's phone number. openDetail(1) then
        // makes the first detail load fail.
        HomeTest.logIn();
        InstitutionDetail d = openDetail(1);
        // After the failure the retry button shows and no pager exists yet. Clicking retry builds
        // the tabs and hides the button again.
        waitFor(() -> d.binding.secondaryButton.getVisibility() == View.VISIBLE);
        assertNull(d.pagerAdapter);
        d.binding.secondaryButton.performClick();
        tabs(d);
        assertEquals(View.GONE, d.binding.secondaryButton.getVisibility());

        // A bookmark click immediately swaps the icon and posts a sticky TokenState. The saved
        // record and the locally stored bookmark list follow asynchronously, which is why this
        // waits for them.
        d.binding.bookmarkIcon.performClick();
        assertEquals(R.drawable.bookmark_blue, shadowOf(d.binding.bookmarkIcon.getDrawable()).getCreatedFromResId());
        TokenState state = EventBus.getDefault().getStickyEvent(TokenState.class);
        assertTrue(state.id.equals("i1") && state.bookmarked);
        waitFor(() -> FormUtils.indexOfRecord(FormUtils.getBookmarks(d), "i1") != -1);
        JSONObject saved = backend.records(FormUtils.BOOKMARKS_COLLECTION).get(0);
        // The saved record joins the type, the institution id, the expo id "x1" and the logged-in
        // phone number.
        assertEquals("Institution|i1|x1|+919876543210", Backend.fieldValue(saved, "716890291") + "|" + Backend.fieldValue(saved, "306289028", "recordid")
                + "|" + Backend.fieldValue(saved, "838731960", "recordid") + "|" + Backend.fieldValue(saved, "918476416"));
        // A second click reverses all three: the sticky state, the backend record and the local
        // list.
        d.binding.bookmarkIcon.performClick();
        assertFalse(EventBus.getDefault().getStickyEvent(TokenState.class).bookmarked);
        waitFor(() -> backend.records(FormUtils.BOOKMARKS_COLLECTION).isEmpty() && FormUtils.getBookmarks(d).isEmpty());
    }

    @Test
    public void requestCallOpensSheetWithCoursesAndSendsOnlyAValidFormWithACourse() throws Exception {
        InstitutionDetail d = openDetail(0);
        tabs(d);
        waitFor(() -> d.courses.size() == 2);
        d.binding.pager.setCurrentItem(2);
        CouncellorFragment rooms = page(d.pagerAdapter.fragments, 2);
        waitFor(() -> rooms.meetingRooms.size() == 3);
        // Ravi's row is busy but still offers "request call". The sheet opens under the tag
        // "callback" and lists one checkbox per course the detail screen holds.
        row(rooms.meetingRoomsView, 1).findViewById(R.id.reqcallbt).performClick();
        waitFor(() -> d.getSupportFragmentManager().findFragmentByTag("callback") != null);
        CallbackRequestSheet s = (CallbackRequestSheet) d.getSupportFragmentManager().findFragmentByTag("callback");
        waitFor(() -> s.getView() != null);
        com.google.android.flexbox.FlexboxLayout boxes = s.getView().findViewById(R.id.crslay);
        assertEquals(2, boxes.getChildCount());
        assertEquals("MBA", ((CheckBox) boxes.getChildAt(1)).getText().toString());
        assertEquals("Alpha College", text(s.getView(), R.id.alllbl));
        assertEquals(d.getResources().getStringArray(R.array.timefilter).length, s.timeSpinner.getAdapter().getCount());
        // Building a SpinnerAdapter for another activity must not change the context of this
        // sheet's spinner views. They must still come from the detail activity.
        new SpinnerAdapter(Robolectric.buildActivity(Activity.class).setup().get(), new ArrayList<>()); // another screen's spinner
        assertSame(d, s.timeSpinner.getAdapter().getView(0, null, s.timeSpinner).getContext());

        s.nameField.setText("Asha");
        s.emailField.setText("asha@");
        s.countryPicker.setCountryForNameCode("IN");
        s.mobileField.setText("9876543210");
        // "asha@" fails email validation and sets a field error. The valid address then passes,
        // but with no course ticked the sheet shows a toast and hides the progress bar without
        // sending anything.
        s.submitButton.performClick();
        assertNotNull(s.emailField.getError());
        s.emailField.setText("asha@mail.example");
        s.submitButton.performClick();
        assertEquals("Please select a course", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, s.progressBar.getVisibility());

        ((CheckBox) boxes.getChildAt(1)).setChecked(true);
        // With a course ticked the sheet sends and dismisses itself. The record stores the country
        // code joined to the number, the course name with its record id, and the institution id.
        s.submitButton.performClick();
        waitFor(() -> !s.isAdded());
        JSONObject sent = backend.records("2_953079328916").get(0);
        assertEquals("Asha", Backend.fieldValue(sent, "1003467134"));
        assertEquals("+919876543210", Backend.fieldValue(sent, "386951695"));
        assertEquals("MBA", Backend.fieldValue(sent, "322596713"));
        assertEquals("c2", Backend.fieldValue(sent, "322596713", "recordid"));
        assertEquals("i1", Backend.fieldValue(sent, "551324281"));
    }

    @Test
    public void galleryRowOpensGalleryAtTheTappedItemWithAPagePerKind() throws Exception {
        InstitutionDetail d = openDetail(0);
        GalleryFragment gallery = page(tabs(d).tabsAdapter.fragments, 1);
        // Tapping item 1 opens Gallery at that same index. The gallery builds one page per item,
        // with a page class chosen by the item's kind: image, video or link.
        row(gallery.recyclerView, 1).findViewById(R.id.root).performClick();
        Gallery g = follow(d, Gallery.class);
        assertEquals(1, g.binding.pager.getCurrentItem());
        assertEquals(java.util.Arrays.asList(ImagePreviewFragment.class, VideoPreviewFragment.class, YouTubePreviewFragment.class),
                g.pagerAdapter.fragments.stream().map(Object::getClass).collect(java.util.stream.Collectors.toList()));
        // The video URL is built from the file's uniqvalue "tour.mp4" under a videos base path.
        assertEquals("https://videos.example/videos/tour.mp4", ((VideoPreviewFragment) page(g.pagerAdapter.fragments, 1)).player.jzDataSource.getCurrentUrl().toString());
        g.binding.image.performClick();
        assertTrue(g.isFinishing());
    }

    @Test
    public void brochureOpensItsUrlOrToastsAndDownloadsAfterThePermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The storage permission is granted up front, so the download later proceeds without a
        // denial path. Dexter may still launch its activity, which the test then builds.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        InstitutionDetail d = openDetail(0);
        InstitutionTabsFragment tabs = tabs(d);
        tabs.viewPager.setCurrentItem(2);
        View brochure = row(((BrochureFragment) page(tabs.tabsAdapter.fragments, 2)).list, 0);
        brochure.findViewById(R.id.root).performClick();
        // The brochure opens as ACTION_VIEW on a URL built from "p.pdf". After
        // checkActivities(true) Robolectric finds no handler for that intent, so the screen shows
        // its toast instead.
        Intent view = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://media.example/documents/p.pdf", view.getDataString());
        shadowOf(app).checkActivities(true);
        brochure.findViewById(R.id.root).performClick();
        assertEquals("Can't open the file", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);

        // The download request carries the brochure's URL and its title "Prospectus".
        brochure.findViewById(R.id.download).performClick();
        idle(100);
        Intent dexter = shadowOf(d).getNextStartedActivity();
        if (dexter != null) Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        waitFor(() -> shadowOf(dm).getRequestCount() == 1);
        android.database.Cursor queued = dm.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        assertEquals("https://media.example/documents/p.pdf", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertEquals("Prospectus", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_TITLE)));

        // A finished download opens the downloads view only when the "openfolder" preference in
        // "downloadpref" is true. The first broadcast therefore starts nothing.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
        app.getSharedPreferences("downloadpref", Context.MODE_PRIVATE).edit().putBoolean("openfolder", true).commit();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle(1000);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void courseOpensDetailWithContentAndRowsAndPlainOrCoverBrochures() throws Exception {
        InstitutionDetail d = openDetail(0);
        tabs(d);
        InstitutionCoursesFragment courses = page(d.pagerAdapter.fragments, 1);
        waitFor(() -> courses.courses.size() == 2);
        row(courses.recyclerView, 0).performClick();
        CourseDetail plain = follow(d, CourseDetail.class);
        assertEquals("B.Tech", plain.binding.title.getText().toString());
        waitFor(() -> plain.pagerAdapter != null);
        // The course detail loads its record from COURSES through the "selectedcollection"
        // request.
        assertEquals(COURSES, backend.lastRequest("selectedcollection").params.getString("collectionid"));
        View details = page(plain.pagerAdapter.fragments, 0).getView();
        assertEquals(View.VISIBLE, details.findViewById(R.id.content).getVisibility());
        GridLayout rows = details.findViewById(R.id.root);
        // Only one grid row appears because the Fee feature has no values. The plain brochure
        // keeps its given URL and is not shown as a cover.
        assertEquals(1, rows.getChildCount());
        assertEquals("Seats", text(rows.getChildAt(0), R.id.lbltv));
        assertEquals("60", text(rows.getChildAt(0), R.id.nametv));
        BrochureAdapter files = (BrochureAdapter) ((CourseDownloadsFragment) page(plain.pagerAdapter.fragments, 1)).list.getAdapter();
        assertFalse(files.isCover);
        assertEquals("https://media.example/documents/b.pdf", files.brochures.get(0).url);

        // This theme's id matches the expo's "theme1". Once saved under "themes" in the user
        // preferences, it gives the header "Course Details" and switches brochures to cover cards.
        ExpoDetails theme = new ExpoDetails("t", "", "", "", "", "theme1", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "Course Details", "With Cover Image", "", "");
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences(c.getString(R.string.pref_userdata), 0).edit().putString("themes", new Gson().toJson(Collections.singletonList(theme))).commit();
        row(courses.recyclerView, 1).performClick();
        CourseDetail cover = follow(d, CourseDetail.class);
        assertEquals("Course Details", cover.binding.header.title.getText().toString());
        waitFor(() -> cover.pagerAdapter != null);
        CourseDownloadsFragment downloads = page(cover.pagerAdapter.fragments, 1);
        files = (BrochureAdapter) downloads.list.getAdapter();
        assertTrue(files.isCover);
        // In cover mode the grouped brochure takes its title from the title group. Its cover and
        // file URLs are built from "g.png" and "g.pdf", and MBA has no content, so that view is
        // gone.
        assertEquals("Guide", text(row(downloads.list, 0), R.id.title));
        assertEquals("https://media.example/images/g.png", files.brochures.get(0).coverUrl);
        assertEquals("https://media.example/documents/g.pdf", files.brochures.get(0).url);
        assertEquals(View.GONE, page(cover.pagerAdapter.fragments, 0).getView().findViewById(R.id.content).getVisibility());
    }
}
