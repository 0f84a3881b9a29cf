/*
 * Click handler that calls loadPage(0) to request the first page, as the filter apply listener
 * does after setting filterJson.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.TalkToInstitute;

public final class TalkToInstituteReloadListener implements View.OnClickListener {
    public final TalkToInstitute activity;

    public TalkToInstituteReloadListener(TalkToInstitute talkToInstitute) {
        this.activity = talkToInstitute;
    }

    public final void onClick(View view) {
        this.activity.loadPage(0);
    }
}
