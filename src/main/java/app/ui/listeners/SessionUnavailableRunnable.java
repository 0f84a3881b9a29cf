/*
 * Gives up on a call that never showed video. If isVideoShown is still false, it toasts that the
 * callee is unavailable, leaves the session and finishes the screen. Once video has been shown,
 * running it does nothing.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.lantetro.expo.activities.SessionActivity;

public final class SessionUnavailableRunnable implements Runnable {
    public final SessionActivity activity;

    public SessionUnavailableRunnable(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SessionActivity activity = this.activity;
        if(!activity.isVideoShown) {
            Toast.makeText(activity, "Not available at the moment. Please call again later", Toast.LENGTH_SHORT).show();
            activity.leaveSession();
            activity.finish();
        }
    }
}
