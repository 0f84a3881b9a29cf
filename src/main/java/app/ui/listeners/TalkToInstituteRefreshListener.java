/*
 * Click handler that calls TalkToInstitute.reloadInstitutes, the same call the filter apply
 * listener makes when no filter is selected.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.TalkToInstitute;

public final class TalkToInstituteRefreshListener implements View.OnClickListener {
    public final TalkToInstitute activity;

    public TalkToInstituteRefreshListener(TalkToInstitute talkToInstitute) {
        this.activity = talkToInstitute;
    }

    public final void onClick(View view) {
        this.activity.reloadInstitutes();
    }
}
