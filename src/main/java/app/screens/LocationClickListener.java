/*
 * Handles a tap on one location row: it writes that location's name into the location field of the
 * hosting Register screen and closes the picker.
 */
package app.screens;

import android.view.View;

import com.lantetro.expo.activities.Register;

public final class LocationClickListener implements View.OnClickListener {
    public final LocationPickerFragment.LocationAdapter adapter;
    /**
     * Fixed at bind time and used on click to read the name back from the picker's locations list.
     */
    public final int position;

    public LocationClickListener(LocationPickerFragment.LocationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        LocationPickerFragment.LocationAdapter locationAdapter = this.adapter;
        // If the picker is detached or hosted by another activity, the tap does nothing and the
        // sheet stays open.
        if (locationAdapter.picker.getActivity() != null && (locationAdapter.picker.getActivity() instanceof Register)) {
            Register register = (Register) locationAdapter.picker.getActivity();
            register.binding.location.setText(locationAdapter.picker.locations.get(this.position).name);
            locationAdapter.picker.dismiss();
        }
    }
}
