/*
 * Finishes the FAQExpo activity passed in, whichever view the click came from.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.FAQExpo;

public final class FAQExpoCloseListener implements View.OnClickListener {
    public final FAQExpo activity;

    public FAQExpoCloseListener(FAQExpo fAQExpo) {
        this.activity = fAQExpo;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
