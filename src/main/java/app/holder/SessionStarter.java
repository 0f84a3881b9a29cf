/*
 * Builds the local participant's WebRTC tracks and stores it as the room's publisher. This has to
 * happen before PingController's socket opens, because the join and publish requests read
 * room.publisher.
 */
package app.holder;

import android.content.Context;

import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceViewRenderer;

/**
 * Starts the local participant: its video and audio tracks, the video shown in the local renderer.
 */
public class SessionStarter {
    public final String name;
    public final ContainerHolder room;
    public final Context context;
    public final SurfaceViewRenderer localRenderer;

    public SessionStarter(String name, ContainerHolder room, Context context, SurfaceViewRenderer localRenderer) {
        this.name = name;
        this.room = room;
        this.context = context;
        this.localRenderer = localRenderer;
    }

    public void start() {
        // The factory must be initialised before a PeerConnectionFactory is built, and this method
        // does that initialisation again on every call.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions());
        PeerConnectionFactory factory = PeerConnectionFactory.builder().createPeerConnectionFactory();

        ItemHolder publisher = new ItemHolder(null, name);
        publisher.renderer = localRenderer;
        publisher.videoTrack = factory.createVideoTrack("video", factory.createVideoSource(false));
        // The local renderer is added as a sink, so the publisher's own video is mirrored on
        // screen.
        publisher.videoTrack.addSink(localRenderer);
        publisher.audioTrack = factory.createAudioTrack("audio", factory.createAudioSource(new MediaConstraints()));
        // Assigned last, so room.publisher is only visible once both tracks exist.
        room.publisher = publisher;
    }
}
