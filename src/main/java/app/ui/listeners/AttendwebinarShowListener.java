/*
 * On click, calls loadPage with 0 on the held Attendwebinar activity; what page 0 loads is decided
 * by that method, not here.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.Attendwebinar;

public final class AttendwebinarShowListener implements View.OnClickListener {
    public final Attendwebinar activity;

    public AttendwebinarShowListener(Attendwebinar activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadPage(0);
    }
}
