/*
 * Sends a chat line typed in the session screen. If the input passes FormUtils.isNotEmpty, it
 * wraps the text and the stored name into a chat signal, sends it through the room's
 * PingController, and clears the input. It needs activity.room and its pingController to be set
 * already, which happens when the session token arrives.
 */
package app.ui.listeners;

import android.view.View;

import app.holder.ContainerHolder;
import app.task.PingController;
import app.util.FormUtils;
import com.lantetro.expo.activities.SessionActivity;

import java.util.HashMap;

import org.json.JSONObject;

public final class SessionSendMessageListener implements View.OnClickListener {
    public final SessionActivity activity;

    public SessionSendMessageListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SessionActivity activity = this.activity;
        if(FormUtils.isNotEmpty(activity.binding.sendet)) {
            ContainerHolder room = activity.room;
            String message = activity.binding.sendet.getText().toString();
            String nickname = activity.userPrefs.getString("name", "");
            PingController pingController = room.pingController;
            HashMap params = new HashMap<>();
            // chat signal; its data field carries the message as an embedded JSON string
            String data = "{\"message\":" + JSONObject.quote(message) + ",\"nickname\":" + JSONObject.quote(nickname) + "}";
            // Each layer is escaped with JSONObject.quote, so quotes or backslashes in the text
            // cannot break either level. For example, hi from Ann first becomes
            // {"message":"hi","nickname":"Ann"}, and that whole string is then quoted again as the
            // outer data value, with an empty to list.
            params.put("message", "{\"to\":[],\"data\":" + JSONObject.quote(data) + ",\"type\":\"signal:chat\"}");
            // The id returned by sendJson replaces whatever sendMessageId held before, so only the
            // latest send is tracked there.
            pingController.sendMessageId.set(pingController.sendJson("sendMessage", params));
            // The input is cleared only after sendJson returns, so the text is gone whether or not
            // delivery later succeeds.
            activity.binding.sendet.setText("");
        }
    }
}
