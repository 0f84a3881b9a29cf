/*
 * Click handler on Homepage that starts ChangePassword with an explicit Intent that has no extras.
 * Homepage is not finished, so it stays beneath the new screen.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.lantetro.expo.activities.ChangePassword;
import com.lantetro.expo.activities.Homepage;

public final class HomepageChangePasswordListener implements View.OnClickListener {
    public final Homepage activity;

    public HomepageChangePasswordListener(Homepage homepage) {
        this.activity = homepage;
    }

    public final void onClick(View view) {
        Homepage homepage = this.activity;
        homepage.startActivity(new Intent(homepage, ChangePassword.class));
    }
}
