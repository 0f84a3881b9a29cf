/*
 * End-call handler that calls leaveSession before finish, so leaving the session runs while
 * SessionActivity is still alive.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.SessionActivity;

public final class SessionActivityEndListener implements View.OnClickListener {
    public final SessionActivity activity;

    public SessionActivityEndListener(SessionActivity sessionActivity) {
        this.activity = sessionActivity;
    }

    public final void onClick(View view) {
        SessionActivity sessionActivity = this.activity;
        sessionActivity.leaveSession();
        sessionActivity.finish();
    }
}
