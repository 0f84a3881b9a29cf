/*
 * On click, calls loadBookmarkedWebinar on the held WebinarDetail activity, so every tap triggers
 * another load through that method.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.WebinarDetail;

public final class WebinarDetailListener implements View.OnClickListener {
    public final WebinarDetail activity;

    public WebinarDetailListener(WebinarDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadBookmarkedWebinar();
    }
}
