/*
 * Click handler on Register that only hides the soft keyboard through the activity's layoutUtil.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.Register;

public final class RegisterActionListener implements View.OnClickListener {
    public final Register activity;

    public RegisterActionListener(Register register) {
        this.activity = register;
    }

    public final void onClick(View view) {
        this.activity.layoutUtil.hideKeyboard();
    }
}
