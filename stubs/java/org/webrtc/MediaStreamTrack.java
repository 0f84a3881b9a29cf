// Stand-in for WebRTC's MediaStreamTrack (org.webrtc, native on Android): a track that only switches on and off.
package org.webrtc;

public class MediaStreamTrack {
    private boolean enabled = true;

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    /**
     * Empty here; the real dispose frees the native track.
     */
    public void dispose() {
    }
}
