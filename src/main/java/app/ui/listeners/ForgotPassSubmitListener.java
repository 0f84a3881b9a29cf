/*
 * Submit handler for the ForgotPass form. When the phone number passes validation, it sends the
 * full plus-prefixed number to the forgot-password endpoint and shows a "Checking ..." progress
 * dialog.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.ForgotPass;

import app.network.ApiClient;
import app.util.FormUtils;

public final class ForgotPassSubmitListener implements View.OnClickListener {
    public final ForgotPass activity;

    public ForgotPassSubmitListener(ForgotPass forgotPass) {
        this.activity = forgotPass;
    }

    public final void onClick(View view) {
        ForgotPass forgotPass = this.activity;
        // If validation fails, no request is made and no dialog appears.
        if (FormUtils.isPhoneValid(forgotPass.binding.countryPicker, forgotPass.binding.phoneField)) {
            // ForgotPass is passed twice, as the context and as the second constructor argument.
            // The trailing 1 differs from the 0 used by login and registration.
            ApiClient apiClient = new ApiClient(forgotPass, forgotPass, "https://api.backend.example/library/forgotpassword", 1);
            apiClient.addParam("mobileNumber", forgotPass.binding.countryPicker.getFullNumberWithPlus());
            apiClient.execute();
            forgotPass.progressDialog.setMessage("Checking ...");
            forgotPass.progressDialog.show();
        }
    }
}
