/*
 * Re-sends the registration request with the name, email and mobile number stored in the
 * fragment's prefs, then hides the fragment's resend layout and shows a toast.
 */
package app.screens;

import android.view.View;
import android.widget.Toast;

import app.network.ApiClient;

public final class ResendOtpClickListener implements View.OnClickListener {
    public final VerifyNumberFragment fragment;

    public ResendOtpClickListener(VerifyNumberFragment verifyNumberFragment) {
        this.fragment = verifyNumberFragment;
    }

    @Override
    public final void onClick(View view) {
        ApiClient apiClient = new ApiClient(this.fragment, this.fragment.getActivity(), "https://api.backend.example/library/userregister", 1);
        // Missing prefs keys fall back to empty strings, so the request is still sent with blank
        // fields.
        apiClient.addParam("fname", this.fragment.prefs.getString("name", ""));
        apiClient.addParam("email", this.fragment.prefs.getString("email", ""));
        apiClient.addParam("mobileNumber", this.fragment.prefs.getString("mobile", ""));
        apiClient.execute();
        // Hidden right after execute is called, without checking any response here.
        this.fragment.resendLayout.setVisibility(View.GONE);
        Toast.makeText(this.fragment.getActivity(), "Otp has been resend to your mobile. ", Toast.LENGTH_SHORT).show();
    }
}
