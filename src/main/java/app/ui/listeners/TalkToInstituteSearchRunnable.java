/*
 * Runnable that reports TalkToInstitute's current searchText through FormUploader as a Search on
 * Institute. It does nothing when the text is empty.
 */
package app.ui.listeners;

import com.lantetro.expo.activities.TalkToInstitute;

import app.upload.FormUploader;

public final class TalkToInstituteSearchRunnable implements Runnable {
    public final TalkToInstitute activity;

    public TalkToInstituteSearchRunnable(TalkToInstitute talkToInstitute) {
        this.activity = talkToInstitute;
    }

    public final void run() {
        TalkToInstitute talkToInstitute = this.activity;
        // searchText must be non-null, because isEmpty is called on it directly.
        if (!talkToInstitute.searchText.isEmpty()) {
            FormUploader.submitFormData(talkToInstitute, "Search", "Institute", talkToInstitute.searchText, "");
        }
    }
}
