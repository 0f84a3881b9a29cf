// Stand-in for WebRTC's VideoTrack (org.webrtc, native on Android): a track with no frames to deliver.
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {
    /**
     * Drops the sink; the real addSink feeds it frames.
     */
    public void addSink(VideoSink sink) {
    }
}
