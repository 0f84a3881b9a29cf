/*
 * Click handler that closes the number verification dialog by dismissing the fragment it was
 * given; it holds no other state.
 */
package app.screens;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final VerifyNumberFragment fragment;

    public DismissClickListener(VerifyNumberFragment verifyNumberFragment) {
        this.fragment = verifyNumberFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismiss();
    }
}
