/*
 * Closes the InstitutionDetail screen by calling finish on the held activity whenever the view
 * this listener is attached to is clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.InstitutionDetail;

public final class InstitutionDetailFinishListener implements View.OnClickListener {
    public final InstitutionDetail activity;

    public InstitutionDetailFinishListener(InstitutionDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
