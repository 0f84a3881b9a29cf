/*
 * Submit handler for the Login form. When the phone number is valid and the password is non-empty,
 * it posts the plus-prefixed number and password to the sign-in endpoint and shows a "Checking
 * ..." progress dialog.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.Login;

import app.network.ApiClient;
import app.util.FormUtils;

public final class LoginSubmitListener implements View.OnClickListener {
    public final Login activity;

    public LoginSubmitListener(Login login) {
        this.activity = login;
    }

    public final void onClick(View view) {
        Login login = this.activity;
        // The && short-circuits: an invalid phone skips the password check, and either failure
        // sends nothing.
        if (FormUtils.isPhoneValid(login.binding.countryPicker, login.binding.usernameField) && FormUtils.isNotEmpty(login.binding.passwordField)) {
            ApiClient apiClient = new ApiClient(login, login, "https://api.backend.example/library/signin", 0);
            apiClient.addParam("mobileNumber", login.binding.countryPicker.getFullNumberWithPlus());
            // The password text is sent exactly as typed, with no trimming.
            apiClient.addParam("password", login.binding.passwordField.getText().toString());
            apiClient.execute();
            login.progressDialog.setMessage("Checking ...");
            login.progressDialog.show();
        }
    }
}
