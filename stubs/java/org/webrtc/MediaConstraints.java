// Stand-in for WebRTC's MediaConstraints (org.webrtc, native on Android): no constraints are kept.
package org.webrtc;

/**
 * The real class keeps mandatory and optional lists.
 */
public class MediaConstraints {
}
