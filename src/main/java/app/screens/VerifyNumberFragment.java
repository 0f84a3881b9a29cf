package app.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantetro.expo.R;
import com.lantetro.expo.activities.Homepage;

import app.network.ApiCallback;

import i.d.a.c.h.e;

import in.aabhasjindal.otptextview.OtpTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyNumberFragment extends e implements ApiCallback {

    public String mobileNumber = "", otp = "";
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    public TextView resendText;
    public LinearLayout resendLayout;

    public VerifyNumberFragment(){

    }

    @Override
    public void H(Bundle savedInstanceState) {
        super.H(savedInstanceState);
        Context context = this.i();
        prefs = context.getSharedPreferences(context.getString(R.string.pref_userdata), Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this.i(), R.style.AppCompatAlertDialogStyle);
        int style = 0, theme = R.style.CustomBottomSheetDialogTheme;
        h0(style, theme);
    }

    @Override
    public void onCancel() {}

    @Override
    public View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_verifynumber, container, false);
        Button verify = rootView.findViewById(R.id.verifyotp);
        ImageView close = rootView.findViewById(R.id.close);
        OtpTextView otpTextView = rootView.findViewById(R.id.otp_view);
        resendLayout = rootView.findViewById(R.id.rsndlay);
        resendText = rootView.findViewById(R.id.rsndtxt);
        if(g_4 != null) {
            otp = g_4.getString("otp");
        }
        otpTextView.setOtpListener(new j.a.a.c() {});
        verify.setOnClickListener(new VerifyOtpClickListener(this));
        close.setOnClickListener(new DismissClickListener(this));
        if(c0 != null) c0.setCanceledOnTouchOutside(false);
        resendText.setOnClickListener(new ResendOtpClickListener(this));
        return rootView;
    }

    @Override
    public void onResponse(JSONObject response, int code) throws JSONException {
        JSONObject result, data;
        switch(code) {
            case 0:
                if(i() != null && !i().isFinishing() && progressDialog != null) progressDialog.dismiss();
                result = response.getJSONObject("results");
                if(result.getBoolean("success")) {
                    data = result.getJSONObject("data");
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("userid", data.getString("userId"));
                    editor.putString("apitoken", data.getString("token"));
                    editor.putBoolean("logged_in", true);
                    editor.apply();
                    Toast.makeText(i(), R.string.regsucmsg, Toast.LENGTH_SHORT).show();
                    Activity activity = i();
                    Intent intent = new Intent(activity, Homepage.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // start the home screen through the fragment's host
                    g.m.a.i_2 host = t_2;
                    if(host == null) {
                        throw new IllegalStateException("Fragment " + this + " not attached to Activity");
                    }
                    host.n(this, intent, -1, null);
                    activity.finish();
                } else {
                    Toast.makeText(this.i(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                result = response.getJSONObject("results");
                if(result.getBoolean("success")) otp = result.getString("data");
                else Toast.makeText(i(), "Failed to send otp. Please retry.", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
