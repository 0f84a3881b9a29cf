package app.screens;

import android.view.View;

import com.lantetro.expo.activities.Register;

public final class LocationClickListener implements View.OnClickListener {
    public final LocationPickerFragment.LocationAdapter adapter;
    public final int position;

    public LocationClickListener(LocationPickerFragment.LocationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LocationPickerFragment.LocationAdapter locationAdapter = this.adapter;
        int i = this.position;
        if (locationAdapter.picker.getActivity() != null && (locationAdapter.picker.getActivity() instanceof Register)) {
            Register register = (Register) locationAdapter.picker.getActivity();
            String str = locationAdapter.picker.locations.get(i).name;
            register.binding.location.setText(str);
            locationAdapter.picker.dismiss();
        }
    }
}
