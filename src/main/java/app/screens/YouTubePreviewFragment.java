/*
 * Embeds a YouTube video from an attachment URL. The player view follows the fragment's lifecycle,
 * and once ready it loads the video named by the URL's v parameter and pauses. Fullscreen changes
 * are passed to a FullscreenToggler built with the activity and the player view.
 */
package app.screens;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lantetro.expo.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.model.Attachment;
import app.upload.FullscreenToggler;

public class YouTubePreviewFragment extends Fragment {
    public YouTubePlayerView playerView;
    public FullscreenToggler fullScreenHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ytpreview,container,false);
        playerView=(YouTubePlayerView)view.findViewById(R.id.ytplayer);
        Attachment attachment=getArguments().getParcelable("yturl");
        // As a lifecycle observer, the view receives the fragment's lifecycle events, which the
        // library uses to manage and release the player.
        getLifecycle().addObserver(playerView);
        fullScreenHelper=new FullscreenToggler(getActivity(),playerView);
        playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // A URL whose query holds v=abc123 gives abc123. A URL without a v parameter gives
                // null, and no video is loaded.
                String videoId = Uri.parse(attachment.url).getQueryParameter("v");
                if (videoId != null) {
                    youTubePlayer.loadVideo(videoId, 0f);
                }
                // loadVideo starts playback, so pausing right after leaves the video waiting for
                // the user; pause is called even when nothing was loaded.
                youTubePlayer.pause();
            }
        });
        playerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // Entering and leaving fullscreen are forwarded unchanged to the toggler's
                // enterFullscreen and exitFullscreen.
                fullScreenHelper.enterFullscreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                fullScreenHelper.exitFullscreen();
            }
        });
        return view;
    }
}
