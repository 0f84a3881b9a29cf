/*
 * Toggles a video talk's bookmark. FormUtils.toggleBookmark gets the context, the expo and the
 * talk in the slot after expo, with the other two slots null. The list entry's flag is then
 * inverted and the row rebound, so VideoTalkAdapter repaints the icon.
 */
package app.adapters;

import android.view.View;

import app.model.Banner;
import app.util.FormUtils;

public final class VideoTalkBookmarkClick implements View.OnClickListener {
    public final VideoTalkAdapter owner;
    public final Banner videoTalk;
    public final VideoTalkAdapter.VideoTalkHolder holder;

    @Override
    public final void onClick(View view) {
        VideoTalkAdapter videoTalkAdapter = this.owner;
        Banner banner = this.videoTalk;
        VideoTalkAdapter.VideoTalkHolder videoTalkHolder = this.holder;
        FormUtils.toggleBookmark(videoTalkAdapter.context, videoTalkAdapter.expo, banner, null, null);
        // Example: a talk with bookmarked false becomes true and rebinds with bookmark_blue; the
        // index comes from the holder at click time.
        videoTalkAdapter.videoTalks.get(videoTalkHolder.getAdapterPosition()).bookmarked = !banner.bookmarked;
        videoTalkAdapter.notifyItemChanged(videoTalkHolder.getAdapterPosition());
    }

    public VideoTalkBookmarkClick(VideoTalkAdapter owner, Banner videoTalk, VideoTalkAdapter.VideoTalkHolder holder) {
        this.owner = owner;
        this.videoTalk = videoTalk;
        this.holder = holder;
    }
}
