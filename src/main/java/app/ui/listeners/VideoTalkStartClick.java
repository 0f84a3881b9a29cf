/*
 * Starts VideoTalkDetail's player from any view this listener is set on; unlike
 * VideoTalkPlayClick, it hides binding.play rather than the tapped view.
 */
package app.ui.listeners;

import android.view.View;

import cn.jzvd.JzvdStd;

import com.lantetro.expo.activities.VideoTalkDetail;

public final class VideoTalkStartClick implements View.OnClickListener {
    public final VideoTalkDetail videoTalkDetail;

    @Override
    public final void onClick(final View v) {
        final VideoTalkDetail videoTalkDetail = this.videoTalkDetail;
        // GONE removes the overlay from layout before the player receives the
        // click.
        videoTalkDetail.binding.play.setVisibility(View.GONE);
        JzvdStd player = videoTalkDetail.binding.player;
        // Takes the same start path as a tap on the player's own start button, by passing
        // startButton to onClick.
        player.onClick(player.startButton);
    }

    public VideoTalkStartClick(VideoTalkDetail videoTalkDetail) {
        this.videoTalkDetail = videoTalkDetail;
    }
}
