/*
 * Click handler that closes the location picker sheet by calling its dismiss; the picker wires it
 * to its close view.
 */
package app.screens;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final LocationPickerFragment fragment;

    public CloseClickListener(LocationPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismiss();
    }
}
