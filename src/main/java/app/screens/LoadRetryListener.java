/*
 * Click handler for the picker's retry button. It restarts loading from offset 0, which clears the
 * list, shows the progress bar and hides the error views.
 */
package app.screens;

import android.view.View;

public final class LoadRetryListener implements View.OnClickListener {
    public final LocationPickerFragment fragment;

    public LoadRetryListener(LocationPickerFragment locationPickerFragment) {
        this.fragment = locationPickerFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadLocations(0);
    }
}
