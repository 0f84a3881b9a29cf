/*
 * Clears the image on the local GL surface view and then releases that view; the clear runs first,
 * while the view has not yet been released.
 */
package app.ui.listeners;

import com.lantetro.expo.activities.SessionActivity;

public final class SessionReleaseRunnable implements Runnable {
    public final SessionActivity activity;

    public SessionReleaseRunnable(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SessionActivity activity = this.activity;
        activity.binding.localGlSurfaceView.clearImage();
        activity.binding.localGlSurfaceView.release();
    }
}
