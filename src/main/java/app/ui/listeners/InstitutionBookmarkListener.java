/*
 * Bookmark toggle for InstitutionDetail. A click reports the change through
 * FormUtils.toggleBookmark, flips the institution's bookmarked flag and swaps the icon. It then
 * posts a sticky TokenState with the institution id and new flag on the default EventBus, so
 * subscribers that register later still receive it.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.R;
import com.lantetro.expo.activities.InstitutionDetail;

import app.model.Institution;
import app.model.TokenState;
import app.util.FormUtils;

import org.greenrobot.eventbus.EventBus;

public final class InstitutionBookmarkListener implements View.OnClickListener {
    public final InstitutionDetail activity;

    public InstitutionBookmarkListener(InstitutionDetail institutionDetail) {
        this.activity = institutionDetail;
    }

    /**
     * Flips the institution's bookmark flag. toggleBookmark is called before the flag changes; the
     * icon and the posted TokenState both use the new value.
     */
    public final void onClick(View view) {
        InstitutionDetail institutionDetail = this.activity;
        // The expo and the institution are passed in. The third and fourth arguments are null
        // here, while VideoTalkDetailBookmarkListener fills the third with its video.
        FormUtils.toggleBookmark(institutionDetail, institutionDetail.expo, null, null, institutionDetail.institution);
        Institution institution = institutionDetail.institution;
        boolean bookmarked = !institution.bookmarked;
        institution.bookmarked = bookmarked;
        // Example: a flag going from false to true shows bookmark_blue; going back to false shows
        // bookmark.
        institutionDetail.binding.bookmarkIcon.setImageResource(bookmarked ? R.drawable.bookmark_blue : R.drawable.bookmark);
        EventBus.getDefault().postSticky(new TokenState(institution.id, institution.bookmarked));
    }
}
