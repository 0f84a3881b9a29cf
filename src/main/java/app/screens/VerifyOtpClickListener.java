/*
 * Checks the code entered on the verification dialog. When it matches, the user is saved through
 * the backend with the details kept in the fragment's preferences.
 */
package app.screens;

import android.view.View;
import android.widget.Toast;

import com.lantetro.expo.R;

import app.network.ApiClient;
import app.util.FormUtils;

public final class VerifyOtpClickListener implements View.OnClickListener {
    public final VerifyNumberFragment fragment;

    public VerifyOtpClickListener(VerifyNumberFragment verifyNumberFragment) {
        this.fragment = verifyNumberFragment;
    }

    @Override
    public final void onClick(View view) {
        // If either value is empty, the click stops with a prompt to enter the code.
        if (this.fragment.otp.isEmpty() || this.fragment.mobileNumber.isEmpty()) {
            Toast.makeText(this.fragment.getActivity(), R.string.enter_otp_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // The keyboard is hidden whether or not the values match.
        FormUtils.hideKeyboard(this.fragment.getActivity());
        // otp is compared with the fragment's mobileNumber field. On a match the save request goes
        // out with request type 0, the same mobileNumber is sent as password, and a progress
        // dialog reading "Saving ..." is shown.
        if (this.fragment.otp.equals(this.fragment.mobileNumber)) {
            ApiClient apiClient = new ApiClient(this.fragment, this.fragment.getActivity(), "https://api.backend.example/library/saveuser", 0);
            apiClient.addParam("fname", this.fragment.prefs.getString("name", ""));
            apiClient.addParam("email", this.fragment.prefs.getString("email", ""));
            apiClient.addParam("mobileNumber", this.fragment.prefs.getString("mobile", ""));
            apiClient.addParam("location", this.fragment.prefs.getString("location", ""));
            apiClient.addParam("password", this.fragment.mobileNumber);
            apiClient.execute();
            this.fragment.progressDialog.setMessage("Saving ...");
            this.fragment.progressDialog.show();
            return;
        }
        // On a mismatch, nothing is sent and a toast reports the incorrect code.
        Toast.makeText(this.fragment.getActivity(), R.string.incr_otp_msg, Toast.LENGTH_SHORT).show();
    }
}
