/*
 * Plays a video attachment inline with the JzvdStd player, taking the Attachment from the "photo"
 * argument and using its url as the source.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lantetro.expo.R;

import app.model.Attachment;

public class VideoPreviewFragment extends Fragment {
    public JzvdStd player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videopreview,container,false);
        player=(JzvdStd)view.findViewById(R.id.player);
        Attachment attachment=getArguments().getParcelable("photo");
        // setUp only sets the source with an empty title, the normal screen mode and the media
        // engine class; nothing here starts playback.
        player.setUp(new JZDataSource(attachment.url,""), Jzvd.SCREEN_NORMAL, JZMediaSystem.class);
        return view;
    }
}
