/*
 * Shows two password fields and leaves submitting to ChangePasswordSubmitListener. The reply
 * arrives in onResponse, which closes the screen on success and keeps it open with a toast on
 * failure.
 */
package com.lantetro.expo.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lantetro.expo.R;

import app.network.ApiCallback;
import app.ui.listeners.ChangePasswordFinishListener;
import app.ui.listeners.ChangePasswordSubmitListener;
import view.binding.ChangePasswordBinding;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a new password for the stored mobile number (library/resetpassword, request code 0).
 */
public class ChangePassword extends AppCompatActivity implements ApiCallback {
    public ChangePasswordBinding binding;
    public ProgressDialog progressDialog;
    public SharedPreferences userPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        binding = new ChangePasswordBinding(findViewById(R.id.pwdet), findViewById(R.id.cnfpwdet));
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        // Opened in private mode under the name taken from the pref_userdata string resource.
        userPrefs = getSharedPreferences(getString(R.string.pref_userdata), MODE_PRIVATE);
        findViewById(R.id.closebt).setOnClickListener(new ChangePasswordFinishListener(this));
        findViewById(R.id.submitbt).setOnClickListener(new ChangePasswordSubmitListener(this));
    }

    @Override
    public void onResponse(JSONObject response, int code) throws JSONException {
        // Replies with any other request code are ignored, and the dialog stays up.
        if (code == 0) {
            progressDialog.dismiss();
            JSONObject results = response.getJSONObject("results");
            if (results.getBoolean("success")) {
                Toast.makeText(this, "Password updated successfully", Toast.LENGTH_SHORT).show();
                // Finishing only on success leaves the fields filled after a failure, so the user
                // can submit again.
                finish();
            } else {
                Toast.makeText(this, "Failed to update password", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCancel() {
        // A cancelled request gets the same message as a rejected one.
        progressDialog.dismiss();
        Toast.makeText(this, "Failed to update password", Toast.LENGTH_SHORT).show();
    }
}
