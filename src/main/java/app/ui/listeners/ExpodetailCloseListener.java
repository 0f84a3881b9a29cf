/*
 * Finishes the Expodetail activity passed to its constructor, so the view that raised the click
 * plays no part.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.Expodetail;

public final class ExpodetailCloseListener implements View.OnClickListener {
    public final Expodetail activity;

    public ExpodetailCloseListener(Expodetail expodetail) {
        this.activity = expodetail;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
