// Stand-in for WebRTC's SurfaceViewRenderer (org.webrtc, native on Android): a real SurfaceView that draws nothing.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** A video surface for layouts; init, mirror, scaling, clear and release do nothing. */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    /**
     * No onFrame here, unlike the real renderer, which draws each frame sent to it.
     */
    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
    }

    public void setMirror(boolean mirror) {
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    public void clearImage() {
    }

    public void release() {
    }
}
