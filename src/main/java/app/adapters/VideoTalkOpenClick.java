/*
 * Opens VideoTalkDetail for a tapped talk after recording the open with its title. Unlike the
 * bundle-based clicks, the talk, the adapter's expo and its fromBookmark flag go straight onto the
 * intent as "video", "expo" and "frombookmark".
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import app.model.Banner;
import app.upload.FormUploader;

import com.lantetro.expo.activities.VideoTalkDetail;

public final class VideoTalkOpenClick implements View.OnClickListener {
    public final VideoTalkAdapter owner;
    public final Banner videoTalk;

    @Override
    public final void onClick(View view) {
        VideoTalkAdapter videoTalkAdapter = this.owner;
        Banner videoTalk = this.videoTalk;
        FormUploader.recordOpened(videoTalkAdapter.context, "Video Talk", videoTalk.title);
        Intent intent = new Intent(videoTalkAdapter.context, VideoTalkDetail.class);
        intent.putExtra("video", videoTalk);
        intent.putExtra("expo", videoTalkAdapter.expo);
        // The flag comes from the adapter, and BookmarkAdapter builds these adapters with true.
        intent.putExtra("frombookmark", videoTalkAdapter.fromBookmark);
        videoTalkAdapter.context.startActivity(intent);
    }

    public VideoTalkOpenClick(VideoTalkAdapter owner, Banner videoTalk) {
        this.owner = owner;
        this.videoTalk = videoTalk;
    }
}
