// Stand-in for WebRTC's RendererCommon (org.webrtc, native on Android): only the renderer events type.
package org.webrtc;

/**
 * The real RendererEvents declares two callbacks; here none.
 */
public class RendererCommon {
    /** Callbacks of a renderer; the stand-in renders nothing, so it never calls them. */
    public interface RendererEvents {
    }
}
