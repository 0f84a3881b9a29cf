// Stand-in for WebRTC's VideoSink (org.webrtc, native on Android): what a video track delivers frames to.
package org.webrtc;

/**
 * The real VideoSink declares onFrame; this one declares nothing.
 */
public interface VideoSink {
}
