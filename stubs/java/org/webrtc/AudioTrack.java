// Stand-in for WebRTC's AudioTrack (org.webrtc, native on Android): a track that only switches on and off.
package org.webrtc;

/**
 * The real AudioTrack also has setVolume.
 */
public class AudioTrack extends MediaStreamTrack {
}
