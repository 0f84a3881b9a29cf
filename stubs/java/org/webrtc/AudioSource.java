// Stand-in for WebRTC's AudioSource (org.webrtc, native on Android): a source with no device behind it.
package org.webrtc;

/**
 * The real AudioSource extends MediaSource; this one has no parent.
 */
public class AudioSource {
}
