/*
 * Reports a failed session connection with a long toast, then runs SessionReleaseRunnable for the
 * same activity on its UI thread.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.lantetro.expo.activities.SessionActivity;

public final class SessionFailureRunnable implements Runnable {
    public final SessionActivity sessionActivity;

    @Override
    public final void run() {
        SessionActivity sessionActivity = this.sessionActivity;
        Toast.makeText(sessionActivity, "Failed to connect please retry", Toast.LENGTH_LONG).show();
        // runOnUiThread runs the task at once when already on the UI thread, and otherwise queues
        // it there.
        sessionActivity.runOnUiThread(new SessionReleaseRunnable(sessionActivity));
    }

    public SessionFailureRunnable(SessionActivity sessionActivity) {
        this.sessionActivity = sessionActivity;
    }
}
