package app.ui.listeners;

import android.view.Gravity;
import android.view.View;

import com.lantetro.expo.activities.TalkToInstitute;

public final class TalkToInstituteDisableListener implements View.OnClickListener {
    public final TalkToInstitute activity;

    public TalkToInstituteDisableListener(TalkToInstitute talkToInstitute) {
        this.activity = talkToInstitute;
    }

    public final void onClick(View view) {
        // Opens the filter drawer, the counterpart to closeDrawer in the enable listener.
        this.activity.binding.drawerLayout.openDrawer(Gravity.LEFT);
    }
}
