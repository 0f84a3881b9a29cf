/*
 * Updates the join button on WebinarDetail when a status event arrives for the webinar being
 * shown. It parses the message data as JSON and acts only on a webinarstatus event whose id
 * matches. Inprogress turns the detail button into an enabled join control; Closed turns it into a
 * disabled, grey label. Any other status leaves the button as it was. It changes views, so it is a
 * Runnable for the main thread.
 */
package app.ui.listeners;

import androidx.core.content.ContextCompat;

import app.hub.EventMessage;
import com.lantetro.expo.R;
import com.lantetro.expo.activities.WebinarDetail;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebinarStatusRunnable implements Runnable {
    public final WebinarDetail activity;
    public final EventMessage response;

    public WebinarStatusRunnable(WebinarDetail activity, EventMessage response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public final void run() {
        String msg = response.data;
        JSONObject json = null;
        try {
            json = new JSONObject(msg);
            if (json.getString("eventtype").equals("webinarstatus")) {
                String webinarId = json.getString("webinarid");
                if (activity.webinar.id.equals(webinarId)) {
                    String status = json.getString("status");
                    // Status strings match exactly and with the same case, so e.g. inprogress or
                    // CLOSED changes nothing.
                    if (status.equals("Inprogress")) {
                        activity.binding.detail.setText(R.string.join_in_progress);
                        activity.binding.detail.setEnabled(true);
                        activity.binding.detail.setTextColor(ContextCompat.getColor(activity, R.color.vlghtblc));
                    } else if (status.equals("Closed")) {
                        activity.binding.detail.setText(activity.getString(R.string.over));
                        activity.binding.detail.setEnabled(false);
                        activity.binding.detail.setTextColor(ContextCompat.getColor(activity, R.color.gray));
                    }
                }
            }
        } catch (JSONException e) {
            // Bad JSON or a missing key is only logged, and the button keeps its previous text,
            // colour and enabled state.
            e.printStackTrace();
        }
    }
}
