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
        // The selected flag is flipped here. True gives the light background and a leading check
        // icon; false gives the white background and no icon.
        boolean selected = checkable.selected ^= true;
        holder.name.setBackgroundResource(selected ? R.drawable.bg_vrylight : R.drawable.bg_whtrnd);
        if (checkable.selected) {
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
