/*
 * Reacts to a pushed status event for the current session, parsing the event message's data as
 * JSON. In webinar mode, a webinarstatus event for this webinar with status Closed shows a
 * webinar-ended message, and any other status is ignored. Otherwise, a room_status event for the
 * counsellor's room that is anything other than busy ends the call. In that case it shows a toast,
 * marks the activity closed, leaves the session and finishes the screen. It touches views and
 * toasts, so it runs as a Runnable on the main thread.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import app.hub.EventMessage;
import com.lantetro.expo.activities.SessionActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionStatusRunnable implements Runnable {
    public final SessionActivity activity;
    public final EventMessage response;

    public SessionStatusRunnable(SessionActivity activity, EventMessage response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public final void run() {
        String msg = response.data;
        JSONObject json = null;
        try {
            json = new JSONObject(msg);
            final SessionActivity activity = this.activity;
            // isWebinar picks the branch, so webinar events are never checked in counsellor mode
            // and room events are never checked in webinar mode.
            if(activity.isWebinar) {
                if(activity.webinar != null && json.getString("eventtype").equals("webinarstatus")) {
                    String webinarId = json.getString("webinarid");
                    if(activity.webinar.id.equals(webinarId)) {
                        String status = json.getString("status");
                        // The status must match Closed exactly; e.g. closed or Inprogress leaves
                        // the message hidden.
                        if (status.equals("Closed")) {
                            activity.binding.startmsg.setText("Webinar has ended.");
                            activity.binding.startmsg.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if(activity.counsellor != null && json.getString("eventtype").equals("room_status")) {
                String roomId = json.getString("room_id");
                // The busy check ignores case, so busy, Busy or BUSY all keep the call going; any
                // other value for this room, e.g. open, hangs up.
                if(roomId.equals(activity.counsellor.id) && !json.getString("room_status").equalsIgnoreCase("busy")) {
                    Toast.makeText(activity, "The counsellor has ended your call.", Toast.LENGTH_SHORT).show();
                    activity.isClosed = true;
                    activity.leaveSession();
                    activity.finish();
                }
            }
        } catch (JSONException e) {
            // Bad JSON or a missing key stops handling after logging, and the screen stays as it
            // was.
            e.printStackTrace();
        }
    }
}
