/*
 * Bookmark toggle for VideoTalkDetail. It reports the change through FormUtils.toggleBookmark,
 * flips the video's bookmarked flag and updates the bookmark icon. It then posts a sticky
 * TokenState with the video id and new flag on the default EventBus.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.R;
import com.lantetro.expo.activities.VideoTalkDetail;

import app.model.Banner;
import app.model.TokenState;
import app.util.FormUtils;

import org.greenrobot.eventbus.EventBus;

public final class VideoTalkDetailBookmarkListener implements View.OnClickListener {
    public final VideoTalkDetail activity;

    public VideoTalkDetailBookmarkListener(VideoTalkDetail videoTalkDetail) {
        this.activity = videoTalkDetail;
    }

    public final void onClick(View view) {
        VideoTalkDetail videoTalkDetail = this.activity;
        // toggleBookmark is called before the video's flag flips; the icon and the posted TokenState
        // use the new value.
        FormUtils.toggleBookmark(videoTalkDetail, videoTalkDetail.expo, videoTalkDetail.video, null, null);
        Banner banner = videoTalkDetail.video;
        boolean bookmarked = !banner.bookmarked;
        banner.bookmarked = bookmarked;
        // Example: a flag going from false to true shows bookmark_blue; going back to false shows
        // plain bookmark.
        videoTalkDetail.binding.bookmark.setImageResource(bookmarked ? R.drawable.bookmark_blue : R.drawable.bookmark);
        // postSticky keeps this latest TokenState, so subscribers that register afterwards still
        // receive it.
        EventBus.getDefault().postSticky(new TokenState(banner.id, banner.bookmarked));
    }
}
