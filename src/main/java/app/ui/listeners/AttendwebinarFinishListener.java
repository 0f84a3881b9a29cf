/*
 * Closes the Attendwebinar screen by calling finish on the held activity whenever the view this
 * listener is attached to is clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.Attendwebinar;

public final class AttendwebinarFinishListener implements View.OnClickListener {
    public final Attendwebinar activity;

    public AttendwebinarFinishListener(Attendwebinar activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
