/*
 * Asks the hosting InstitutionDetail to refresh when tapped; in any other context the tap does
 * nothing.
 */
package app.adapters;

import android.content.Context;
import android.view.View;

import com.lantetro.expo.activities.InstitutionDetail;

public final class InstitutionRefreshClick implements View.OnClickListener {
    public final TalkToCounsellorAdapter owner;

    @Override
    public final void onClick(View view) {
        Context context = owner.context;
        // instanceof is false for a null context, so a null context is skipped too.
        if (context instanceof InstitutionDetail) {
            ((InstitutionDetail) context).refresh();
        }
    }

    public InstitutionRefreshClick(TalkToCounsellorAdapter owner) {
        this.owner = owner;
    }
}
