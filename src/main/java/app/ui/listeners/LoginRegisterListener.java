/*
 * Click handler on Login that opens the Register screen. Login stays on the back stack because it
 * is not finished.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.lantetro.expo.activities.Login;
import com.lantetro.expo.activities.Register;

public final class LoginRegisterListener implements View.OnClickListener {
    public final Login activity;

    public LoginRegisterListener(Login login) {
        this.activity = login;
    }

    public final void onClick(View view) {
        Login login = this.activity;
        login.startActivity(new Intent(login, Register.class));
    }
}
