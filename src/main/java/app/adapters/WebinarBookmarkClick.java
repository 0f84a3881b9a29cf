/*
 * Toggles a webinar bookmark. FormUtils.toggleBookmark gets the webinar in the middle of its three
 * item slots, with the other two null. The list entry at the row's current position then gets the
 * inverted flag, and the row is rebound.
 */
package app.adapters;

import android.view.View;

import app.model.Webinar;
import app.util.FormUtils;

public final class WebinarBookmarkClick implements View.OnClickListener {
    public final WebinarAdapter owner;
    public final Webinar webinar;
    public final WebinarAdapter.WebinarHolder holder;

    @Override
    public final void onClick(View view) {
        WebinarAdapter webinarAdapter = this.owner;
        Webinar webinar = this.webinar;
        WebinarAdapter.WebinarHolder webinarHolder = this.holder;
        FormUtils.toggleBookmark(webinarAdapter.context, webinarAdapter.expo, null, webinar, null);
        webinarAdapter.webinars.get(webinarHolder.getAdapterPosition()).bookmarked = !webinar.bookmarked;
        // Rebinding reruns WebinarAdapter's onBindViewHolder, which picks bookmark_blue or
        // bookmark_black from the new flag.
        webinarAdapter.notifyItemChanged(webinarHolder.getAdapterPosition());
    }

    public WebinarBookmarkClick(WebinarAdapter owner, Webinar webinar, WebinarAdapter.WebinarHolder holder) {
        this.owner = owner;
        this.webinar = webinar;
        this.holder = holder;
    }
}
