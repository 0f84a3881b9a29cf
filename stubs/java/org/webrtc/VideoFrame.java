// Stand-in for WebRTC's VideoFrame (org.webrtc, native on Android): the stand-in carries no pixels.
package org.webrtc;

public class VideoFrame {
}
