/*
 * Creates one shared EglBase lazily on the first call. Because the getter is synchronized, two
 * threads making the first call at the same time cannot each create one.
 */
package rtc.egl;

import org.webrtc.EglBase;

/**
 * Holds the one EGL context that the local and peer renderers share.
 */
public class EglUtils {
    public static EglBase rootEglBase;

    public static synchronized EglBase getRootEglBase() {
        if (rootEglBase == null) {
            rootEglBase = EglBase.create();
        }
        return rootEglBase;
    }
}
