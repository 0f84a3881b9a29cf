/*
 * On click, leaves the session and then finishes SessionActivity; leaveSession always runs before
 * finish, so the session is ended while the activity still exists.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.SessionActivity;

public final class SessionEndListener implements View.OnClickListener {
    public final SessionActivity activity;

    public SessionEndListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SessionActivity activity = this.activity;
        activity.leaveSession();
        activity.finish();
    }
}
