/*
 * Finishes the VideoTalk activity whenever the attached view is clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.VideoTalk;

public final class VideoTalkCloseListener implements View.OnClickListener {
    public final VideoTalk activity;

    public VideoTalkCloseListener(VideoTalk videoTalk) {
        this.activity = videoTalk;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
