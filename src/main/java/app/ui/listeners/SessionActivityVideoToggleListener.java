/*
 * Camera toggle for SessionActivity. It reads whether the publisher's video track is enabled, sets
 * the button icon for the new state, then flips the track.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.R;
import com.lantetro.expo.activities.SessionActivity;

public final class SessionActivityVideoToggleListener implements View.OnClickListener {
    public final SessionActivity activity;

    public SessionActivityVideoToggleListener(SessionActivity sessionActivity) {
        this.activity = sessionActivity;
    }

    public final void onClick(View view) {
        SessionActivity sessionActivity = this.activity;
        boolean enabled = sessionActivity.room.publisher.videoTrack.enabled();
        // A track that was on gets ic_video_off as it is switched off; a track that was off gets
        // ic_video_on.
        sessionActivity.binding.videobt.setImageResource(enabled ? R.drawable.ic_video_off : R.drawable.ic_video_on);
        sessionActivity.room.publisher.videoTrack.setEnabled(!enabled);
    }
}
