/*
 * Submits a new password from the ChangePassword form. Both fields must pass FormUtils.isNotEmpty
 * and hold identical text; a mismatch shows a toast and nothing is sent. On success it builds an
 * ApiClient request, with the activity as its first argument, carrying the stored mobile number
 * and the new password. It then starts the request and shows the activity's progress dialog.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import app.network.ApiClient;
import app.util.FormUtils;
import com.lantetro.expo.R;
import com.lantetro.expo.activities.ChangePassword;

public final class ChangePasswordSubmitListener implements View.OnClickListener {
    public final ChangePassword activity;

    public ChangePasswordSubmitListener(ChangePassword activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ChangePassword activity = this.activity;
        // If either field is empty, this click does nothing further in this method.
        if(FormUtils.isNotEmpty(activity.binding.password) && FormUtils.isNotEmpty(activity.binding.confirmPassword)) {
            boolean validate = true;
            if (!activity.binding.password.getText().toString().equals(activity.binding.confirmPassword.getText().toString())) {
                validate = false;
                Toast.makeText(activity, R.string.password_match, Toast.LENGTH_SHORT).show();
            }
            // validate is only cleared by the mismatch check above, e.g. abc against abd shows the
            // toast and skips the request.
            if (validate) {
                ApiClient client = new ApiClient(activity, activity.getApplicationContext(), "https://api.example/library/resetpassword", 0);
                // When no value is saved under the mobile key, an empty string is sent in its
                // place.
                client.addParam("mobileNumber", activity.userPrefs.getString("mobile", ""));
                client.addParam("password", activity.binding.password.getText().toString());
                client.execute();
                activity.progressDialog.setMessage("Updating ...");
                activity.progressDialog.show();
            }
        }
    }
}
