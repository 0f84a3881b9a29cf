package app.ui.listeners;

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
                    if (status.equals("Inprogress")) {
                        activity.binding.joinButton.setText(R.string.join_in_progress);
                        activity.binding.joinButton.setEnabled(true);
                        activity.binding.joinButton.setTextColor(g.h.c.a.a(activity, R.color.vlghtblc));
                    } else if (status.equals("Closed")) {
                        activity.binding.joinButton.setText(activity.getString(R.string.over));
                        activity.binding.joinButton.setEnabled(false);
                        activity.binding.joinButton.setTextColor(g.h.c.a.a(activity, R.color.gray));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
