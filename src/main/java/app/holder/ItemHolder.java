/*
 * Carries one participant's identity and, once its row is built, the views and media tracks used
 * to render it.
 */
package app.holder;

import android.view.View;
import android.widget.TextView;

import org.webrtc.AudioTrack;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

/**
 * One participant of a session: the local publisher or a peer with its row in the views container.
 */
public class ItemHolder {
    /**
     * Null for the local publisher, which SessionStarter creates before any connection id exists;
     * for a peer, its connection id.
     */
    public final String id;
    public final String name;
    public View view;
    public SurfaceViewRenderer renderer;
    public TextView nameView;
    public VideoTrack videoTrack;
    public AudioTrack audioTrack;

    public ItemHolder(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
