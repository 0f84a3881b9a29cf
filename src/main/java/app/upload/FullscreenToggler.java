/*
 * Switches a screen between its normal layout and an immersive landscape view built around one
 * square view. Entering fixes the square view's height, forces landscape, hides the system bars
 * and sets every listed view to GONE. Exiting resets the bar flags to LAYOUT_STABLE and makes
 * those views VISIBLE again. It leaves the requested orientation and the square view's height as
 * entering set them.
 */
package app.upload;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

public class FullscreenToggler {
    public Activity activity;

    public View squareView;

    public View[] hiddenViews;

    public void enterFullscreen() {
        View decor = activity.getWindow().getDecorView();

        // The square view must sit in a LinearLayout; any other parent type makes this cast throw
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) squareView.getLayoutParams();

        // Read before landscape is requested, so in portrait the width is the short side: on a
        // 1080x2340 screen the view becomes 1080 px tall.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        layoutParams.height = displayMetrics.widthPixels; // <- Height matches the screen width

        squareView.setLayoutParams(layoutParams);

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // <- Force landscape

        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // Hide the nav bar and status bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        for (View hiddenView : hiddenViews) {
            hiddenView.setVisibility(View.GONE);

            hiddenView.invalidate();
        }
    }

    public void exitFullscreen() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        for (View hiddenView : hiddenViews) {
            hiddenView.setVisibility(View.VISIBLE);

            hiddenView.invalidate();
        }
    }

    public FullscreenToggler(Activity activity, View squareView, View... hiddenViews) {
        super();

        this.activity = activity;

        this.squareView = squareView;

        this.hiddenViews = hiddenViews;
    }
}
