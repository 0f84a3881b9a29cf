/*
 * Click handler on Login that starts ForgotPass. Login is not finished, so leaving ForgotPass
 * lands back on the login form.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.lantetro.expo.activities.ForgotPass;
import com.lantetro.expo.activities.Login;

public final class LoginForgotPasswordListener implements View.OnClickListener {
    public final Login activity;

    public LoginForgotPasswordListener(Login login) {
        this.activity = login;
    }

    public final void onClick(View view) {
        Login login = this.activity;
        login.startActivity(new Intent(login, ForgotPass.class));
    }
}
