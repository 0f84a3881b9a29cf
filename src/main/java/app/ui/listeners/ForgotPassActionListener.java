/*
 * Click handler on ForgotPass that only hides the soft keyboard through the activity's layoutUtil
 * helper and changes nothing else.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.ForgotPass;

public final class ForgotPassActionListener implements View.OnClickListener {
    public final ForgotPass activity;

    public ForgotPassActionListener(ForgotPass forgotPass) {
        this.activity = forgotPass;
    }

    public final void onClick(View view) {
        this.activity.layoutUtil.hideKeyboard();
    }
}
