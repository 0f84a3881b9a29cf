/*
 * Finishes the Gallery activity held by this listener whenever the attached view is clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.Gallery;

public final class GalleryCloseListener implements View.OnClickListener {
    public final Gallery activity;

    public GalleryCloseListener(Gallery gallery) {
        this.activity = gallery;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
