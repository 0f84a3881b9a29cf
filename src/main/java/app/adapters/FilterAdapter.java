/*
 * Binds RequestInfo entries to single-text filter tabs whose look follows each entry's selected
 * flag. Every bind sets the typeface, background and icon in both states, so a recycled row
 * carries nothing over from its previous entry. Clicks go to FilterTabClick with this adapter and
 * the holder rather than the entry.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.RequestInfo;
import com.lantetro.expo.R;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<RequestInfo> filters;

    public FilterAdapter(Context context, ArrayList<RequestInfo> filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter, parent, false);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterHolder viewHolder = (FilterHolder) holder;
        RequestInfo filter = filters.get(position);
        viewHolder.name.setText(filter.label);
        // A selected filter is drawn bold on the solid background.
        viewHolder.name.setTypeface(Typeface.defaultFromStyle(filter.selected ? Typeface.BOLD : Typeface.NORMAL));
        viewHolder.name.setBackgroundResource(filter.selected ? R.drawable.bg_whtrnd : R.drawable.bg_whttrnsrnd);

        // A zero iconRes shows no icon.
        viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(filter.iconRes, 0, 0, 0);
        // A new listener is made on each bind and replaces the previous one on the reused row
        // view.
        viewHolder.itemView.setOnClickListener(new FilterTabClick(this, viewHolder));

    }


    @Override
    public int getItemCount() {
        return filters.size();
    }

    /**
     * Holds the single TextView that carries the label, the icon and the background.
     */
    public static class FilterHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public FilterHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.nametv);
        }

    }

}
