/*
 * Starts playback on VideoTalkDetail's player when the play overlay is tapped, hiding the tapped
 * view first.
 */
package app.ui.listeners;

import android.view.View;

import cn.jzvd.JzvdStd;

import com.lantetro.expo.activities.VideoTalkDetail;

public final class VideoTalkPlayClick implements View.OnClickListener {
    public final VideoTalkDetail videoTalkDetail;

    @Override
    public final void onClick(View view) {
        VideoTalkDetail videoTalkDetail = this.videoTalkDetail;
        // The clicked view hides itself.
        view.setVisibility(View.GONE);
        JzvdStd player = videoTalkDetail.binding.player;
        // Passing startButton to the player's onClick acts as a tap on the player's own start
        // button.
        player.onClick(player.startButton);
    }

    public VideoTalkPlayClick(VideoTalkDetail videoTalkDetail) {
        this.videoTalkDetail = videoTalkDetail;
    }
}
