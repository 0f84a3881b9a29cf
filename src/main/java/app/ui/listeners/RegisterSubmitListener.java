/*
 * Submit handler for registration. Once the field checks pass and the terms box is ticked, it
 * posts the name, email and full phone number to the registration endpoint and shows a "Checking
 * ..." progress dialog.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.lantetro.expo.R;
import com.lantetro.expo.activities.Register;

import app.network.ApiClient;
import app.util.FormUtils;

public final class RegisterSubmitListener implements View.OnClickListener {
    public final Register activity;

    public RegisterSubmitListener(Register register) {
        this.activity = register;
    }

    /**
     * Checks run in this order: name, email, phone, required field, then the terms
     * checkbox. The first failure stops the rest, and nothing is sent.
     */
    public final void onClick(View view) {
        Register register = this.activity;
        // Short-circuit evaluation means a blank name stops here before the email is examined.
        if (FormUtils.isNotEmpty(register.binding.nameField) && FormUtils.validateEmail(register.binding.emailField)) {
            // The location field only has to be non-empty to continue. The parameters below carry
            // just the name, email and number.
            if (FormUtils.isPhoneValid(register.binding.countryPicker, register.binding.phoneField) && FormUtils.isNotEmpty(register.binding.location)) {
                // z is true only when the terms box is ticked and decides whether the request is
                // built.
                boolean z;
                if (!register.binding.checkbox.isChecked()) {
                    // An unchecked box blocks the request.
                    Toast.makeText(register, R.string.agreed, Toast.LENGTH_SHORT).show();
                    z = false;
                } else {
                    z = true;
                }
                if (z) {
                    ApiClient apiClient = new ApiClient(register, register, "https://api.backend.example/library/userregister", 0);
                    // Name and email text are sent exactly as typed, with no trimming.
                    apiClient.addParam("fname", register.binding.nameField.getText().toString());
                    apiClient.addParam("email", register.binding.emailField.getText().toString());
                    // The number is read from the country picker in plus-prefixed form, not taken
                    // directly from the phone field.
                    apiClient.addParam("mobileNumber", register.binding.countryPicker.getFullNumberWithPlus());
                    apiClient.execute();
                    register.progressDialog.setMessage("Checking ...");
                    register.progressDialog.show();
                }
            }
        }
    }
}
