/*
 * Click handler that makes the institution tabs screen fetch its collection again through
 * loadCollection; it keeps only a reference to that fragment.
 */
package app.screens;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final InstitutionTabsFragment fragment;

    public RetryClickListener(InstitutionTabsFragment institutionTabsFragment) {
        this.fragment = institutionTabsFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadCollection();
    }
}
