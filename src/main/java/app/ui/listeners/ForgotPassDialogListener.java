/*
 * Dialog button handler that finishes ForgotPass. The which argument is ignored, so every button
 * it is attached to does the same thing.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.lantetro.expo.activities.ForgotPass;

public final class ForgotPassDialogListener implements DialogInterface.OnClickListener {
    public final ForgotPass activity;

    public ForgotPassDialogListener(ForgotPass forgotPass) {
        this.activity = forgotPass;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}
