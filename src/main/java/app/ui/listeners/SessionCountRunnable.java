/*
 * Refreshes the pending-message badge from the activity's pendingCount. A count of 0 hides the
 * badge layout; any other value shows it with that number, e.g. 3 shows the text 3.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.SessionActivity;

public final class SessionCountRunnable implements Runnable {
    public final SessionActivity activity;

    public SessionCountRunnable(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SessionActivity activity = this.activity;
        activity.binding.msgcountlay.setVisibility(activity.pendingCount == 0 ? View.GONE : View.VISIBLE);
        activity.binding.counttv.setText(String.valueOf(activity.pendingCount));
    }
}
