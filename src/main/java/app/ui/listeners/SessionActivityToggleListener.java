/*
 * Chat panel toggle for SessionActivity. It clears pendingCount, runs a SessionCountRunnable on
 * the UI thread, then shows or hides the msglay panel.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.lantetro.expo.activities.SessionActivity;

public final class SessionActivityToggleListener implements View.OnClickListener {
    public final SessionActivity activity;

    public SessionActivityToggleListener(SessionActivity sessionActivity) {
        this.activity = sessionActivity;
    }

    public final void onClick(View view) {
        SessionActivity sessionActivity = this.activity;
        sessionActivity.pendingCount = 0;
        // A click already arrives on the UI thread, and runOnUiThread then runs the runnable
        // immediately, before the visibility switch below.
        sessionActivity.runOnUiThread(new SessionCountRunnable(sessionActivity));
        FrameLayout frameLayout = sessionActivity.binding.msglay;
        // Any other state, including INVISIBLE, becomes VISIBLE.
        frameLayout.setVisibility(frameLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
