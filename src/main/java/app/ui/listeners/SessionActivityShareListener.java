/*
 * Share handler for a session. It builds a JSON payload with the counsellor id as roomid and the
 * current time in milliseconds as crtdate, then Base64-encodes it into a meeting-room link. The
 * link is offered as plain text through the system share chooser.
 */
package app.ui.listeners;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.lantetro.expo.activities.SessionActivity;

public final class SessionActivityShareListener implements View.OnClickListener {
    public final SessionActivity activity;

    public SessionActivityShareListener(SessionActivity sessionActivity) {
        this.activity = sessionActivity;
    }

    public final void onClick(View view) {
        SessionActivity sessionActivity = this.activity;
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Example: counsellor id 42 and a clock reading of 1234 give
        // {"roomid":42,"crtdate":"1234"}. roomid is a bare number, while crtdate is quoted as a
        // string.
        StringBuilder begin = new StringBuilder("{\"roomid\":");
        begin.append(sessionActivity.counsellor.id);
        begin.append(",\"crtdate\":\"");
        begin.append(System.currentTimeMillis());
        begin.append("\"}");
        String sb = begin.toString();
        // The room link carries the Base64-encoded room JSON
        StringBuilder begin2 = new StringBuilder("http://rooms.backend.example/meetingroom/");
        // getBytes uses the platform default charset, and flag 0 is Base64.DEFAULT.
        begin2.append(Base64.encodeToString(sb.getBytes(), 0));
        String sb2 = begin2.toString();
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, sb2);
        sessionActivity.startActivity(Intent.createChooser(intent, "Add user"));
    }
}
