/*
 * Opens the Homepage navigation drawer from its left edge when tapped.
 */
package app.ui.listeners;

import android.view.Gravity;
import android.view.View;

import com.lantetro.expo.activities.Homepage;

public final class HomepageTabClick implements View.OnClickListener {
    public final Homepage homepage;

    @Override
    public final void onClick(View view) {
        // LEFT is absolute, so the drawer must sit on the left edge even in right-to-left layouts.
        homepage.binding.drawerLayout.openDrawer(Gravity.LEFT);
    }

    public HomepageTabClick(Homepage homepage) {
        this.homepage = homepage;
    }
}
