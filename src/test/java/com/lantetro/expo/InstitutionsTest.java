package com.lantetro.expo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BrochureAdapter;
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
import app.util.FormUtils;
import com.google.gson.Gson;
import com.karumi.dexter.DexterActivity;
import com.lantetro.expo.activities.CourseDetail;
import com.lantetro.expo.activities.Gallery;
import com.lantetro.expo.activities.InstitutionDetail;
import com.lantetro.expo.activities.TalkToInstitute;

import java.time.Duration;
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
    static final String INST = "2_700000000001", COURSES = "2_700000000002", ANALYTICS = "2_853229921405";
    final Product expo = new Product("x1", "Study Fair", "", "", "", "", "", "theme1", INST, COURSES);

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static JSONObject file(String value, String uniqvalue, int extension) throws Exception {
        return Backend.value(value, uniqvalue, "").put("extension", extension);
    }

    JSONObject institution(String id, String name, String stream, JSONObject... more) throws Exception {
        JSONObject r = Backend.record(id, Backend.field("1", "system_item_name", name),
                Backend.field("2", "system_item_location", "Kochi"), Backend.field("S1", "system_item_stream", stream));
        for (JSONObject f : more) r.getJSONArray("collectedform").put(f);
        return backend.add(INST, r);
    }

    TalkToInstitute openList() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("expo", expo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkToInstitute.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(TalkToInstitute.class, intent).setup().get();
    }

    static View row(RecyclerView list, int pos) {
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void listPagesSearchesAfterTwoSecondsAndRetriesAfterError() throws Exception {
        for (int i = 0; i < 35; i++) institution("i" + i, "College " + i, "Arts");
        backend.failNext(2);
        TalkToInstitute t = openList();
        waitFor(() -> t.binding.errorState.retryButton.getVisibility() == View.VISIBLE);
        t.binding.errorState.retryButton.performClick();
        waitFor(() -> t.institutions.size() == 30);
        assertEquals(View.GONE, t.binding.errorState.message.getVisibility());
        assertEquals("College 0", ((TextView) row(t.binding.list, 0).findViewById(R.id.inst_name)).getText().toString());
        t.binding.list.scrollBy(0, 100000);
        waitFor(() -> t.institutions.size() == 35);
        assertEquals(30, backend.lastRequest(INST).params.getInt("from"));

        t.binding.searchField.setText("College 3");
        waitFor(() -> t.institutions.size() == 6);
        assertEquals("College 3", backend.lastRequest(INST).params.getString("search"));
        assertTrue(backend.records(ANALYTICS).isEmpty());
        idle(2000);
        waitFor(() -> backend.records(ANALYTICS).stream().anyMatch(r -> Backend.fieldValue(r, "50985831").equals("Search")
                && Backend.fieldValue(r, "1532507625").contains("College 3")));

        t.binding.closeButton.performClick();
        assertTrue(t.isFinishing());
    }
}
