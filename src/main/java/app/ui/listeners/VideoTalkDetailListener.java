/*
 * On click, calls loadCollection on the held VideoTalkDetail activity, so every tap triggers
 * another load through that method.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.VideoTalkDetail;

public final class VideoTalkDetailListener implements View.OnClickListener {
    public final VideoTalkDetail activity;

    public VideoTalkDetailListener(VideoTalkDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadCollection();
    }
}
