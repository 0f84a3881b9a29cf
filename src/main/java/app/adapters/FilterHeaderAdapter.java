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
import com.lantetro.expo.activities.TalkToInstitute;

import java.util.ArrayList;

public class FilterHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<RequestInfo> filters;

    public FilterHeaderAdapter(Context context, ArrayList<RequestInfo> filters) {
        this.context = context;
        this.filters = filters;
    }

    /**
     * Returns every entry whose selected flag is set, in list order. Header entries are included
     * if flagged. An empty list yields an empty result.
     */
    public ArrayList<RequestInfo> getSelected() {
        ArrayList<RequestInfo> selectedItems = new ArrayList<>();
        for (int x = 0; x < filters.size(); x++)
            if (filters.get(x).selected)
                selectedItems.add(filters.get(x));
        return selectedItems;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 builds a selectable item row, and any other value builds a header row.
        return filters.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter, parent, false);
            return new FilterItemHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.row_filterhead, parent, false);
        return new FilterHeaderHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RequestInfo filter = filters.get(position);
        // Item and header rows read different fields from the same RequestInfo: label and selected
        // for items, heading and description for headers.
        if (holder instanceof FilterItemHolder) {
            FilterItemHolder viewHolder = (FilterItemHolder) holder;
            viewHolder.setText(filters.get(position));
            viewHolder.name.setText(filter.label);
            viewHolder.name.setTypeface(null, Typeface.BOLD);
            // Selected items get the lighter background plus the check mark set by setText, so
            // both must follow selected.
            viewHolder.name.setBackgroundResource(filter.selected ? R.drawable.bg_vrylight : R.drawable.bg_whtrnd);
            // Tapping toggles selection only when the adapter is hosted by TalkToInstitute. With
            // any other context, rows are display-only.
            if (context instanceof TalkToInstitute) {
                holder.itemView.setOnClickListener(new CheckToggleClick(filter, viewHolder));
            }
        } else if (holder instanceof FilterHeaderHolder) {
            FilterHeaderHolder viewHolder = (FilterHeaderHolder) holder;
            viewHolder.header.setText(filter.heading);
            viewHolder.description.setText(filter.description);
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public static class FilterItemHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public FilterItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.nametv);
        }

        // Shows the check mark for selected entries
        public void setText(RequestInfo info) {
            if (info.selected)
                name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check, 0, 0, 0);
            else
                name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public static class FilterHeaderHolder extends RecyclerView.ViewHolder {
        public TextView header, description;

        public FilterHeaderHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.headtv);
            description = itemView.findViewById(R.id.desc);
        }
    }

}
