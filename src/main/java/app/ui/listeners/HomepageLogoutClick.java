package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.lantetro.expo.R;
import com.lantetro.expo.activities.Homepage;

/**
 * Logs the user out by wiping stored user data, returning to the home tab and hiding user-only
 * views.
 */
public final class HomepageLogoutClick implements View.OnClickListener {
    public final Homepage homepage;

    @Override
    public final void onClick(View view) {
        Homepage homepage = this.homepage;
        SharedPreferences.Editor edit = homepage.getSharedPreferences(homepage.getString(R.string.pref_userdata), 0).edit();
        edit.clear();
        // apply() writes to disk later, but reads after this already see the emptied preferences.
        edit.apply();
        homepage.binding.closeButton.performClick();
        homepage.binding.logoutButton.setVisibility(8);
        // 4 is View.INVISIBLE, so the profile view keeps its space. The other two use GONE (8).
        homepage.binding.bookmarksButton.setVisibility(4);
        homepage.binding.changePasswordView.setVisibility(8);
        // Also clears the video player's saved progress.
        homepage.getSharedPreferences("JZVD_PROGRESS", 0).edit().clear().apply();
        Toast.makeText(homepage, "Logged out successfully", 0).show();
    }

    public HomepageLogoutClick(Homepage homepage) {
        this.homepage = homepage;
    }
}
