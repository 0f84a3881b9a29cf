/*
 * Click handler that moves InstitutionDetail's pager to index 1, the second page, without
 * rebuilding anything.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.InstitutionDetail;

public final class InstitutionDetailTabListener implements View.OnClickListener {
    public final InstitutionDetail activity;

    public InstitutionDetailTabListener(InstitutionDetail institutionDetail) {
        this.activity = institutionDetail;
    }

    public final void onClick(View view) {
        this.activity.binding.pager.setCurrentItem(1);
    }
}
