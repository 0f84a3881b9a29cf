package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.Register;

import app.screens.LocationPickerFragment;

public final class RegisterDatePickerListener implements View.OnClickListener {
    public final Register activity;

    public RegisterDatePickerListener(Register register) {
        this.activity = register;
    }

    public final void onClick(View view) {
        Register register = this.activity;
        register.getClass();
        // A new fragment is built on every click and passed to j0 with register.r() and its own y.
        LocationPickerFragment fragment = new LocationPickerFragment();
        fragment.j0(register.r(), fragment.y);
    }
}
