/*
 * Click handler on Login that just hides the soft keyboard through the activity's layoutUtil.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.Login;

public final class LoginActionListener implements View.OnClickListener {
    public final Login activity;

    public LoginActionListener(Login login) {
        this.activity = login;
    }

    public final void onClick(View view) {
        this.activity.layoutUtil.hideKeyboard();
    }
}
