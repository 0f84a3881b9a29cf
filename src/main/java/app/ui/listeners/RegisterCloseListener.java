/*
 * Finishes the Register activity whenever the attached view is clicked, discarding the form.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.Register;

public final class RegisterCloseListener implements View.OnClickListener {
    public final Register activity;

    public RegisterCloseListener(Register register) {
        this.activity = register;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
