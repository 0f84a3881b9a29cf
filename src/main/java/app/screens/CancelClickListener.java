/*
 * Click handler that closes the callback request sheet it was built with by dismissing it; it
 * holds no other state.
 */
package app.screens;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final CallbackRequestSheet fragment;

    public CancelClickListener(CallbackRequestSheet bottomSheet) {
        this.fragment = bottomSheet;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismiss();
    }
}
