/*
 * Finishes the VideoTalkDetail activity whenever the attached view is clicked, returning to the
 * previous screen.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.VideoTalkDetail;

public final class VideoTalkDetailCloseListener implements View.OnClickListener {
    public final VideoTalkDetail activity;

    public VideoTalkDetailCloseListener(VideoTalkDetail videoTalkDetail) {
        this.activity = videoTalkDetail;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
