/*
 * Applies a pushed webinar status event to the Attendwebinar list. It parses the event message's
 * data as JSON, and for a webinarstatus event it sets the status on each webinar whose id matches
 * and asks the activity's adapter to redraw that row. Because it notifies a RecyclerView adapter,
 * it has to run on the main thread, which is why it is a Runnable.
 */
package app.ui.listeners;

import app.hub.EventMessage;
import com.lantetro.expo.activities.Attendwebinar;

import org.json.JSONException;
import org.json.JSONObject;

public final class AttendwebinarStatusRunnable implements Runnable {
    public final Attendwebinar activity;
    public final EventMessage response;

    public AttendwebinarStatusRunnable(Attendwebinar activity, EventMessage response) {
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
                String status = json.getString("status");
                // Every entry is checked instead of stopping at the first match, so duplicate ids
                // all get the new status; an unknown id changes nothing.
                for (int i = 0; i < activity.webinars.size(); i++) {
                    if (activity.webinars.get(i).id.equals(webinarId)) {
                        activity.webinars.get(i).status = status;
                        activity.adapter.notifyItemChanged(i);
                    }
                }
            }
        } catch (JSONException e) {
            // All keys are read before the loop, so bad JSON or a missing key throws before any
            // row changes; the error is only logged.
            e.printStackTrace();
        }
    }
}
