/*
 * Submits the Homepage's current search text through FormUploader.submitFormData, labelled Search
 * and Expo with an empty last argument, and skips the call when the text is empty.
 */
package app.ui.listeners;

import app.upload.FormUploader;
import com.lantetro.expo.activities.Homepage;

public final class HomepageSearchRunnable implements Runnable {
    public final Homepage activity;

    public HomepageSearchRunnable(Homepage activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if(!activity.searchText.isEmpty()) {
            FormUploader.submitFormData(activity, "Search", "Expo", activity.searchText, "");
        }
    }
}
