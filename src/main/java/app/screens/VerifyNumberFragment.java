/*
 * Shows a bottom sheet where the user types a one-time code, and handles the server replies. The
 * expected code arrives in the arguments under otp, and a successful resend replaces it. As an
 * ApiCallback it reads replies by code: 0 saves the user id and API token and restarts the app at
 * Homepage, and 1 takes a freshly sent code. Clicks go to separate listener classes that receive
 * this fragment.
 */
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

import androidx.fragment.app.DialogFragment;

import com.lantetro.expo.R;
import com.lantetro.expo.activities.Homepage;

import app.network.ApiCallback;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyNumberFragment extends BottomSheetDialogFragment implements ApiCallback {

    /**
     * Both start empty rather than null, but otp becomes null if the arguments hold no otp entry.
     */
    public String mobileNumber = "", otp = "";
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    public TextView resendText;
    public LinearLayout resendLayout;

    public VerifyNumberFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = this.getActivity();
        prefs = context.getSharedPreferences(context.getString(R.string.pref_userdata), Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this.getActivity(), R.style.AppCompatAlertDialogStyle);
        // setStyle has to run here, before the dialog is created, for the bottom sheet theme to
        // take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    /**
     * Failures get no handling here, so a failed request leaves the sheet as it is and shows no
     * message.
     */
    @Override
    public void onCancel() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_verifynumber, container, false);
        Button verify = rootView.findViewById(R.id.verifyotp);
        ImageView close = rootView.findViewById(R.id.close);
        OtpTextView otpTextView = rootView.findViewById(R.id.otp_view);
        resendLayout = rootView.findViewById(R.id.rsndlay);
        resendText = rootView.findViewById(R.id.rsndtxt);
        if(getArguments() != null) {
            otp = getArguments().getString("otp");
        }
        otpTextView.setOtpListener(new OTPListener() {
            // The typed code is kept in mobileNumber, which VerifyOtpClickListener compares with otp.
            @Override
            public void onInteractionListener() {
                mobileNumber = otpTextView.getOTP();
            }

            @Override
            public void onOTPComplete(String code) {}
        });
        verify.setOnClickListener(new VerifyOtpClickListener(this));
        close.setOnClickListener(new DismissClickListener(this));
        // Tapping outside the sheet no longer dismisses it; getDialog is null when the fragment is
        // not shown as a dialog.
        if(getDialog() != null) getDialog().setCanceledOnTouchOutside(false);
        resendText.setOnClickListener(new ResendOtpClickListener(this));
        return rootView;
    }

    @Override
    public void onResponse(JSONObject response, int code) throws JSONException {
        JSONObject result, data;
        switch(code) {
            case 0:
                // The host may be finishing by the time the reply arrives, and the dismiss is then
                // skipped.
                if(getActivity() != null && !getActivity().isFinishing() && progressDialog != null) progressDialog.dismiss();
                result = response.getJSONObject("results");
                if(result.getBoolean("success")) {
                    data = result.getJSONObject("data");
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("userid", data.getString("userId"));
                    // The token saved as apitoken is what ApiClient sends in the X_API_KEY header
                    // of later requests.
                    editor.putString("apitoken", data.getString("token"));
                    editor.putBoolean("logged_in", true);
                    editor.apply();
                    Toast.makeText(getActivity(), R.string.regsucmsg, Toast.LENGTH_SHORT).show();
                    Activity activity = getActivity();
                    Intent intent = new Intent(activity, Homepage.class);
                    // Clearing the task drops the activities beneath, so back does not return to
                    // this flow.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // start the home screen through the fragment's host
                    startActivity(intent);
                    activity.finish();
                } else {
                    Toast.makeText(this.getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                result = response.getJSONObject("results");
                // On success the server's data string overwrites the otp taken from the arguments.
                if(result.getBoolean("success")) otp = result.getString("data");
                else Toast.makeText(getActivity(), "Failed to send otp. Please retry.", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
