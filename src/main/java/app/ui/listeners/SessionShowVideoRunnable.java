/*
 * Makes the renderer view of the given ItemHolder visible; because it changes a view, it is a
 * Runnable meant to be posted to the main thread.
 */
package app.ui.listeners;

import android.view.View;

import app.holder.ItemHolder;

public final class SessionShowVideoRunnable implements Runnable {
    public final ItemHolder session;

    public SessionShowVideoRunnable(ItemHolder session) {
        this.session = session;
    }

    @Override
    public final void run() {
        session.renderer.setVisibility(View.VISIBLE);
    }
}
