package app.ui.listeners;

import android.view.View;
import android.widget.FrameLayout;

import app.util.FormUtils;
import com.lantetro.expo.activities.SessionActivity;

/**
 * On each click, hides the soft keyboard and then flips the message panel. VISIBLE becomes GONE,
 * and any other state, including INVISIBLE, becomes VISIBLE.
 */
public final class SessionToggleListener implements View.OnClickListener {
    public final SessionActivity activity;

    public SessionToggleListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SessionActivity activity = this.activity;
        FormUtils.hideKeyboard(activity);
        final FrameLayout view = activity.binding.msglay;
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
