/*
 * Ends a call attempt when the counsellor is busy. It shows a busy toast, marks the session
 * activity closed, leaves the session and then finishes the screen, in that order. It shows a
 * toast and finishes an activity, so it is a Runnable meant for the main thread.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.lantetro.expo.activities.SessionActivity;

public final class SessionBusyRunnable implements Runnable {
    public final SessionActivity activity;

    public SessionBusyRunnable(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SessionActivity activity = this.activity;
        Toast.makeText(activity, "The counsellor youre trying to call is busy. Please try again after some time.", Toast.LENGTH_SHORT).show();
        activity.isClosed = true;
        activity.leaveSession();
        activity.finish();
    }
}
