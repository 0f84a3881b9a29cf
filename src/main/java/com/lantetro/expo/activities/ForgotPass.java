/*
 * Resets a password from the phone number typed into the form. The submit listener sends the
 * request, and this activity, as the ApiCallback, receives the answer. Only request code 1 is
 * acted on; any other code is ignored. progressDialog is dismissed in both onResponse and
 * onCancel, so one of the two must follow every request.
 */
package com.lantetro.expo.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lantetro.expo.R;
import com.lantetro.expo.util.LayoutUtil;

import app.network.ApiCallback;
import app.ui.listeners.ForgotPassActionListener;
import app.ui.listeners.ForgotPassDialogListener;
import app.ui.listeners.ForgotPassSubmitListener;
import view.binding.ForgotPassBinding;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for a new password (library/forgotpassword, request code 1) and shows its answer
 * in a dialog whose button closes the screen.
 */
public class ForgotPass extends AppCompatActivity implements ApiCallback {
    public ForgotPassBinding binding;
    public ProgressDialog progressDialog;
    public LayoutUtil layoutUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpass);
        binding = new ForgotPassBinding(findViewById(R.id.root), findViewById(R.id.ccp), findViewById(R.id.mobet));
        // Registering the phone field with the country picker ties the number the picker reports
        // to what is typed there.
        binding.countryPicker.registerCarrierNumberEditText(binding.phoneField);
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        layoutUtil = new LayoutUtil(this);
        binding.rootView.setOnClickListener(new ForgotPassActionListener(this));
        findViewById(R.id.submitbt).setOnClickListener(new ForgotPassSubmitListener(this));
    }

    @Override
    public void onResponse(JSONObject response, int code) throws JSONException {
        if (code == 1) {
            progressDialog.dismiss();
            // If "results" or its "data" is missing, JSONException is thrown after the progress
            // dialog is already gone, and no dialog appears.
            JSONObject results = response.getJSONObject("results");
            // setCancelable(false) stops back presses and outside taps from dismissing it, so the
            // OK button is the only way on.
            new AlertDialog.Builder(this)
                    .setMessage(results.getString("data"))
                    .setCancelable(false)
                    .setPositiveButton("OK", new ForgotPassDialogListener(this))
                    .show();
        }
    }

    @Override
    public void onCancel() {
        progressDialog.dismiss();
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
