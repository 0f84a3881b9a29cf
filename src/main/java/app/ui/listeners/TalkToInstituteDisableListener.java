package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.TalkToInstitute;

public final class TalkToInstituteDisableListener implements View.OnClickListener {
    public final TalkToInstitute activity;

    public TalkToInstituteDisableListener(TalkToInstitute talkToInstitute) {
        this.activity = talkToInstitute;
    }

    public final void onClick(View view) {
        // Calls tabBar.o(3), the counterpart to the b(3) call in the enable listener.
        this.activity.binding.tabBar.o(3);
    }
}
