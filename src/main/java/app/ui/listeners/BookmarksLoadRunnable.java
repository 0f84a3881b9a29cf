/*
 * Loads bookmarks on the held Bookmarks activity only while its loaded flag is still false, so
 * running this task again after a load does nothing.
 */
package app.ui.listeners;

import com.lantetro.expo.activities.Bookmarks;

public final class BookmarksLoadRunnable implements Runnable {
    public final Bookmarks activity;

    public BookmarksLoadRunnable(Bookmarks activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Bookmarks activity = this.activity;
        if(!activity.loaded) {
            activity.loadBookmarks();
        }
    }
}
