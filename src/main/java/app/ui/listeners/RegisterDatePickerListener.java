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
        // A new fragment is built on every click and shown through Register's fragment manager.
        LocationPickerFragment fragment = new LocationPickerFragment();
        fragment.show(register.getSupportFragmentManager(), fragment.getTag());
    }
}
