/*
 * Applies a live room status event to the counsellor screen's meeting rooms list and refreshes the
 * changed rows. It is a Runnable so the update can be handed to a thread's queue, and the adapter
 * notification must run on the main thread.
 */
package app.screens;

import org.json.JSONException;
import org.json.JSONObject;

import app.hub.EventMessage;

public final class RoomStatusUpdater implements Runnable {
    public final CouncellorFragment fragment;
    public final EventMessage event;

    public RoomStatusUpdater(CouncellorFragment councellorFragment, EventMessage eventMessage) {
        this.fragment = councellorFragment;
        this.event = eventMessage;
    }

    @Override
    public final void run() {
        CouncellorFragment councellorFragment = this.fragment;
        try {
            JSONObject json = new JSONObject(this.event.data);
            // Other event types are ignored. Example: eventtype room_status, room_id 7 and
            // room_status busy set availability to busy on every room whose id is "7".
            if ("room_status".equals(json.getString("eventtype"))) {
                String roomId = json.getString("room_id");
                String roomStatus = json.getString("room_status");
                // The loop does not stop at the first match, so rooms sharing an id are all
                // updated and each of their rows is notified.
                for (int i = 0; i < councellorFragment.meetingRooms.size(); i++) {
                    if (councellorFragment.meetingRooms.get(i).id.equals(roomId)) {
                        councellorFragment.meetingRooms.get(i).availability = roomStatus;
                        councellorFragment.meetingRoomAdapter.notifyItemChanged(i);
                    }
                }
            }
        } catch (JSONException e) {
            // All keys are read before the loop, so malformed data or a missing key is logged and
            // leaves every room unchanged.
            e.printStackTrace();
        }
    }
}
