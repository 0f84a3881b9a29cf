// Stand-in for WebRTC's EglBase (org.webrtc, native on Android): a plain EGL holder with no native context.
package org.webrtc;

/** The shared EGL context renderers are initialised with; the stand-in holds nothing native. */
public interface EglBase {
    /** An EGL context handle. */
    interface Context {
    }

    static EglBase create() {
        final Context context = new Context() {
        };
        // No release here, unlike the real EglBase.
        return new EglBase() {
            @Override
            public Context getEglBaseContext() {
                return context;
            }
        };
    }

    Context getEglBaseContext();
}
