package app.adapters;

import android.view.View;

import com.lantetro.expo.R;

import app.model.RequestInfo;

/**
 * Toggles one filter item and restyles its row immediately, without rebinding.
 */
public final class CheckToggleClick implements View.OnClickListener {
    public final RequestInfo checkable;
    public final FilterHeaderAdapter.FilterItemHolder holder;

    @Override
    public final void onClick(View view) {
        RequestInfo checkable = this.checkable;
        FilterHeaderAdapter.FilterItemHolder holder = this.holder;
        // The cancelled flag serves as the checked state and is flipped here. True gives the light
        // background and a leading check icon; false gives the white background and no icon.
        boolean cancelled = checkable.cancelled ^= true;
        holder.name.setBackgroundResource(cancelled ? R.drawable.bg_vrylight : R.drawable.bg_whtrnd);
        if (checkable.cancelled) {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check, 0, 0, 0);
        } else {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public CheckToggleClick(RequestInfo checkable, FilterHeaderAdapter.FilterItemHolder holder) {
        this.checkable = checkable;
        this.holder = holder;
    }
}
