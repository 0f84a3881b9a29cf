/*
 * Opens the Bookmarks screen from Homepage with an intent that carries no extras, so Bookmarks
 * gets nothing from this click beyond being started.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lantetro.expo.activities.Bookmarks;
import com.lantetro.expo.activities.Homepage;

public final class HomepageBookmarksListener implements View.OnClickListener {
    public final Homepage activity;

    public HomepageBookmarksListener(Homepage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = this.activity;
        Intent intent = new Intent(activity, Bookmarks.class);
        activity.startActivity(intent);
    }
}
