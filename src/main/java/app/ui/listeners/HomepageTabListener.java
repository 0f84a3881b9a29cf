/*
 * On click, closes the Homepage drawer anchored at the left edge, so picking a tab also dismisses
 * the open drawer.
 */
package app.ui.listeners;

import android.view.Gravity;
import android.view.View;

import com.lantetro.expo.activities.Homepage;

public final class HomepageTabListener implements View.OnClickListener {
    public final Homepage activity;

    public HomepageTabListener(Homepage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.binding.drawerLayout.closeDrawer(Gravity.LEFT);
    }
}
