/*
 * Closes the WebinarDetail screen by calling finish on the held activity whenever the view this
 * listener is attached to is clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.WebinarDetail;

public final class WebinarFinishListener implements View.OnClickListener {
    public final WebinarDetail activity;

    public WebinarFinishListener(WebinarDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
