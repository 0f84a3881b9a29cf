/*
 * Logs the user out from the Homepage. It clears the user data preferences and the JZVD_PROGRESS
 * preferences, and runs the close button's own click handling. It then hides the logout, bookmarks
 * and change password controls and shows a toast.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.lantetro.expo.R;
import com.lantetro.expo.activities.Homepage;

public final class HomepageLogoutClick implements View.OnClickListener {
    public final Homepage homepage;

    @Override
    public final void onClick(View view) {
        Homepage homepage = this.homepage;
        SharedPreferences.Editor edit = homepage.getSharedPreferences(homepage.getString(R.string.pref_userdata), Context.MODE_PRIVATE).edit();
        // Clearing removes "logged_in" too, so ExpoOpenClick shows the sign in dialog on later
        // taps; apply writes in the background but updates the in-memory values at once.
        edit.clear();
        edit.apply();
        // performClick runs whatever listener the close button already has, instead of repeating
        // its steps here.
        homepage.binding.closeButton.performClick();
        homepage.binding.logoutButton.setVisibility(View.GONE);
        // INVISIBLE keeps the profile view's space; the other two use GONE.
        homepage.binding.bookmarksButton.setVisibility(View.INVISIBLE);
        homepage.binding.changePasswordView.setVisibility(View.GONE);
        homepage.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE).edit().clear().apply();
        Toast.makeText(homepage, "Logged out successfully", Toast.LENGTH_SHORT).show();
    }

    public HomepageLogoutClick(Homepage homepage) {
        this.homepage = homepage;
    }
}
