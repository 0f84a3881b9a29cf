/*
 * Click handler that calls loadMeetingRooms on the counsellor fragment it holds; it keeps no other
 * state.
 */
package app.screens;

import android.view.View;

public final class SubmitClickListener implements View.OnClickListener {
    public final CouncellorFragment fragment;

    public SubmitClickListener(CouncellorFragment councellorFragment) {
        this.fragment = councellorFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadMeetingRooms();
    }
}
