/*
 * Toggles the bookmark on the webinar shown in WebinarDetail. It calls FormUtils.toggleBookmark
 * with the expo and webinar, flips the local bookmarked flag, swaps the icon to match, and posts a
 * TokenState with the webinar id and new flag on the default EventBus.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;

import app.util.FormUtils;
import com.lantetro.expo.R;
import com.lantetro.expo.activities.WebinarDetail;

import app.model.TokenState;
import app.model.Webinar;

import org.greenrobot.eventbus.EventBus;

public final class WebinarBookmarkListener implements View.OnClickListener {
    public final WebinarDetail activity;

    public WebinarBookmarkListener(WebinarDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WebinarDetail activity = this.activity;
        FormUtils.toggleBookmark(activity, activity.expo, null, activity.webinar, null);
        Webinar webinar = activity.webinar;
        // The local flag flips right after toggleBookmark is called, so the icon and the posted
        // state always show the new value, e.g. false becomes true and the blue icon.
        webinar.bookmarked = !webinar.bookmarked;

        ImageView image = activity.binding.image;
        boolean bookmarked = webinar.bookmarked;
        image.setImageResource(bookmarked ? R.drawable.bookmark_blue : R.drawable.bookmark);
        // A sticky post keeps this latest state on the EventBus, so subscribers that register
        // later still receive it.
        EventBus.getDefault().postSticky(new TokenState(activity.webinar.id, activity.webinar.bookmarked));
    }
}
