// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served on Maven Central): a plain ImageView.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the image it is given; the app only inflates it and loads an image into it.
 */
public class PhotoView extends ImageView {

    /**
     * Only this constructor here; the real PhotoView also zooms and pans on touch.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
