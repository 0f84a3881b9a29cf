/*
 * Click handler that asks VideoTalk to load its first page again by calling loadPage(0).
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.VideoTalk;

public final class VideoTalkReloadListener implements View.OnClickListener {
    public final VideoTalk activity;

    public VideoTalkReloadListener(VideoTalk videoTalk) {
        this.activity = videoTalk;
    }

    public final void onClick(View view) {
        this.activity.loadPage(0);
    }
}
