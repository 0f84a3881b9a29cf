/*
 * Retry click handler that calls loadPage(0), behaving exactly like TalkToInstituteReloadListener.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.TalkToInstitute;

public final class TalkToInstituteRetryListener implements View.OnClickListener {
    public final TalkToInstitute activity;

    public TalkToInstituteRetryListener(TalkToInstitute talkToInstitute) {
        this.activity = talkToInstitute;
    }

    public final void onClick(View view) {
        this.activity.loadPage(0);
    }
}
