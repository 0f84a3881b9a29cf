/*
 * Signs the user in. The submit listener sends the request, and this activity, as ApiCallback,
 * receives only request code 0. On success the user's name, mobile, email, id and token are
 * written to the pref_userdata preferences with logged_in set to true. On failure the server's
 * message is shown as a toast. progressDialog is dismissed on both the answer and the cancel path,
 * so one must follow each request.
 */
package com.lantetro.expo.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lantetro.expo.R;
import com.lantetro.expo.util.LayoutUtil;

import app.network.ApiCallback;
import app.ui.listeners.LoginActionListener;
import app.ui.listeners.LoginForgotPasswordListener;
import app.ui.listeners.LoginRegisterListener;
import app.ui.listeners.LoginSubmitListener;
import view.binding.ScrollFormBinding;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign in with phone and password (library/signin, request code 0). On success the user is stored
 * and Homepage opens as a new task.
 */
public class Login extends AppCompatActivity implements ApiCallback {
    public ScrollFormBinding binding;
    public ProgressDialog progressDialog;
    public LayoutUtil layoutUtil;
    public SharedPreferences userPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        binding = new ScrollFormBinding(findViewById(R.id.root), findViewById(R.id.img), findViewById(R.id.mobet),
                findViewById(R.id.pwdet), findViewById(R.id.signuptv), findViewById(R.id.card), findViewById(R.id.ccp));
        // Tying the phone field to the country picker lets the picker report the typed number
        // together with its country code.
        binding.countryPicker.registerCarrierNumberEditText(binding.usernameField);
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        layoutUtil = new LayoutUtil(this);
        // This is the same preferences file, by resource name, that Register writes the entered
        // details to.
        userPrefs = getSharedPreferences(getString(R.string.pref_userdata), MODE_PRIVATE);
        findViewById(R.id.actionlay).setOnClickListener(new LoginActionListener(this));
        findViewById(R.id.forgotpwd).setOnClickListener(new LoginForgotPasswordListener(this));
        findViewById(R.id.signuptv).setOnClickListener(new LoginRegisterListener(this));
        findViewById(R.id.signinbt).setOnClickListener(new LoginSubmitListener(this));
    }

    @Override
    public void onResponse(JSONObject response, int code) throws JSONException {
        if (code == 0) {
            progressDialog.dismiss();
            JSONObject results = response.getJSONObject("results");
            if (results.getBoolean("success")) {
                // All five fields must be in data. A missing one throws JSONException before
                // apply, so nothing is saved and Homepage does not open.
                JSONObject data = results.getJSONObject("data");
                // apply writes to disk in the background, but the new values are already in memory
                // when Homepage starts.
                userPrefs.edit()
                        .putString("name", data.getString("name"))
                        .putString("mobile", data.getString("mobile"))
                        .putString("email", data.getString("email"))
                        .putString("userid", data.getString("userId"))
                        .putString("apitoken", data.getString("token"))
                        .putBoolean("logged_in", true)
                        .apply();
                Intent intent = new Intent(this, Homepage.class);
                // NEW_TASK together with CLEAR_TASK removes every screen of the old task, so back
                // from Homepage never returns to this form.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                // On failure, "data" holds a message string rather than the user object.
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
