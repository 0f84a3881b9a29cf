/*
 * Click handler that closes the given Contact activity whenever a view it is attached to is
 * clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.Contact;

public final class ContactFinishListener implements View.OnClickListener {
    public final Contact activity;

    public ContactFinishListener(Contact activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view v is ignored, so any view using this listener closes the same activity.
        activity.finish();
    }
}
