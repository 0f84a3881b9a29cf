/*
 * Mutes or unmutes the local microphone in SessionActivity by flipping the enabled state of the
 * room publisher's audio track, and sets the button icon to match.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.R;
import com.lantetro.expo.activities.SessionActivity;

public final class SessionMicToggleClick implements View.OnClickListener {
    public final SessionActivity sessionActivity;

    @Override
    public final void onClick(View view) {
        SessionActivity sessionActivity = this.sessionActivity;
        boolean enabled = sessionActivity.room.publisher.audioTrack.enabled();

        // The icon shows the state after the toggle: enabled true means the track is about to be
        // muted, so ic_mic_off.
        sessionActivity.binding.micbt.setImageResource(enabled ? R.drawable.ic_mic_off: R.drawable.ic_mic_on);
        sessionActivity.room.publisher.audioTrack.setEnabled(!enabled);
    }

    public SessionMicToggleClick(SessionActivity sessionActivity) {
        this.sessionActivity = sessionActivity;
    }
}
