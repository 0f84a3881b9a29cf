/*
 * Closes the ChangePassword screen by calling finish on the held activity whenever the view this
 * listener is attached to is clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.ChangePassword;

public final class ChangePasswordFinishListener implements View.OnClickListener {
    public final ChangePassword activity;

    public ChangePasswordFinishListener(ChangePassword activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
