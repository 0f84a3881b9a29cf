package app.ui.listeners;

import android.view.Gravity;
import android.view.View;

import com.lantetro.expo.activities.TalkToInstitute;

public final class TalkToInstituteEnableListener implements View.OnClickListener {
    public final TalkToInstitute activity;

    public TalkToInstituteEnableListener(TalkToInstitute talkToInstitute) {
        this.activity = talkToInstitute;
    }

    public final void onClick(View view) {
        // Closes the filter drawer, the same call the filter apply listener makes at its end.
        this.activity.binding.drawerLayout.closeDrawer(Gravity.LEFT);
    }
}
