/*
 * Closes the Bookmarks screen by calling finish on the held activity whenever the view this
 * listener is attached to is clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.Bookmarks;

public final class BookmarksFinishListener implements View.OnClickListener {
    public final Bookmarks activity;

    public BookmarksFinishListener(Bookmarks activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
