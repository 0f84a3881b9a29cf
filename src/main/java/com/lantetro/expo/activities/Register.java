/*
 * Registers a new user. Only request code 0 is handled. On success the name, email, full phone
 * number and location typed into the form are saved. VerifyNumberFragment is then shown as a
 * dialog with the OTP the server returned under "data". On failure that same "data" is the message
 * toasted. progressDialog is dismissed in both onResponse and onCancel.
 */
package com.lantetro.expo.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lantetro.expo.R;
import com.lantetro.expo.util.LayoutUtil;

import app.network.ApiCallback;
import app.screens.VerifyNumberFragment;
import app.ui.listeners.RegisterActionListener;
import app.ui.listeners.RegisterCloseListener;
import app.ui.listeners.RegisterDatePickerListener;
import app.ui.listeners.RegisterSubmitListener;
import app.ui.listeners.RegisterTermsListener;
import view.binding.RegistrationFormBinding;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration (library/userregister, request code 0). The server answers an OTP; the entered
 * details go to the user prefs, where VerifyNumberFragment reads them to save the user.
 */
public class Register extends AppCompatActivity implements ApiCallback {
    public RegistrationFormBinding binding;
    public ProgressDialog progressDialog;
    public LayoutUtil layoutUtil;
    public SharedPreferences userPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        binding = new RegistrationFormBinding(findViewById(R.id.root), findViewById(R.id.img), findViewById(R.id.ccp),
                findViewById(R.id.checkbox), findViewById(R.id.nameet), findViewById(R.id.emailet), findViewById(R.id.mobet),
                findViewById(R.id.termstxt), findViewById(R.id.container), findViewById(R.id.card),
                findViewById(R.id.footertv), findViewById(R.id.locationet));
        // This registration is what lets getFullNumberWithPlus return the typed number with its
        // country code when the details are saved.
        binding.countryPicker.registerCarrierNumberEditText(binding.phoneField);
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        layoutUtil = new LayoutUtil(this);
        // This is the same preferences file that Login writes the signed-in user to.
        userPrefs = getSharedPreferences(getString(R.string.pref_userdata), MODE_PRIVATE);
        binding.container.setOnClickListener(new RegisterActionListener(this));
        binding.footerText.setOnClickListener(new RegisterCloseListener(this));
        binding.location.setOnClickListener(new RegisterDatePickerListener(this));
        findViewById(R.id.termstxt).setOnClickListener(new RegisterTermsListener(this));
        findViewById(R.id.submitbt).setOnClickListener(new RegisterSubmitListener(this));
    }

    @Override
    public void onResponse(JSONObject response, int code) throws JSONException {
        if (code == 0) {
            progressDialog.dismiss();
            JSONObject results = response.getJSONObject("results");
            if (results.getBoolean("success")) {
                // The values are read from the form when the answer arrives, not when the request
                // went out, so any edits made in between are what get saved.
                userPrefs.edit()
                        .putString("name", binding.nameField.getText().toString())
                        .putString("email", binding.emailField.getText().toString())
                        .putString("mobile", binding.countryPicker.getFullNumberWithPlus())
                        .putString("location", binding.location.getText().toString())
                        .apply();
                VerifyNumberFragment fragment = new VerifyNumberFragment();
                Bundle arguments = new Bundle();
                // The OTP reaches the dialog only as an argument; the preferences hold just the
                // user's details.
                arguments.putString("otp", results.getString("data"));
                fragment.setArguments(arguments);
                // getTag() is null before the fragment is added, so the dialog is shown without a
                // tag.
                fragment.show(getSupportFragmentManager(), fragment.getTag());
            } else {
                Toast.makeText(this, results.getString("data"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCancel() {
        progressDialog.dismiss();
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
