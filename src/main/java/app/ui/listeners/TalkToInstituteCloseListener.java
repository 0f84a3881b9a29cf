/*
 * Finishes the TalkToInstitute activity whenever the attached view is clicked, returning to the
 * previous screen.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.TalkToInstitute;

public final class TalkToInstituteCloseListener implements View.OnClickListener {
    public final TalkToInstitute activity;

    public TalkToInstituteCloseListener(TalkToInstitute talkToInstitute) {
        this.activity = talkToInstitute;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
