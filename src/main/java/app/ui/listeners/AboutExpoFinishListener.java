/*
 * Closes the AboutExpo screen by calling finish on the held activity whenever the view this
 * listener is attached to is clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.AboutExpo;

public final class AboutExpoFinishListener implements View.OnClickListener {
    public final AboutExpo activity;

    public AboutExpoFinishListener(AboutExpo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
