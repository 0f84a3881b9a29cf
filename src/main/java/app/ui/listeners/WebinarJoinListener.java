/*
 * Joins the webinar shown in WebinarDetail. Webinars whose platform equals one specific value open
 * the in-app SessionActivity, with the webinar and expo parcels packed into a Bundle under the
 * bundle extra. Any other platform opens the webinar's join URL with a view intent. If that URL is
 * empty, it shows a toast and returns without starting anything.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lantetro.expo.activities.SessionActivity;
import com.lantetro.expo.activities.WebinarDetail;

public final class WebinarJoinListener implements View.OnClickListener {
    public final WebinarDetail activity;

    public WebinarJoinListener(WebinarDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WebinarDetail activity = this.activity;
        Intent intent = null;
        // The platform must match exactly and with the same case; any other value takes the URL
        // path.
        if (activity.webinar.platform.equals("Bsynapse")) {
            intent = new Intent(activity, SessionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("webinar", activity.webinar);
            bundle.putParcelable("expo", activity.expo);
            // The parcels sit inside a nested Bundle, so the session screen has to read the bundle
            // extra first and then the webinar and expo keys.
            intent.putExtra("bundle", bundle);
        } else {
            if (activity.webinar.joinUrl.isEmpty()) {
                Toast.makeText(activity, "Failed to join webinar. Please retry after some time.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // ACTION_VIEW hands the URL to whichever installed app handles it, rather than to
                // a screen of this app.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.webinar.joinUrl));
            }
        }
        activity.startActivity(intent);
    }
}
