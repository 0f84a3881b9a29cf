/*
 * Switches the Homepage's active expo filter when a filter tab is tapped. It marks only the tapped
 * tab selected and submits the choice through FormUploader. The tab's label becomes
 * selectedFilter, requests on the page's apiClient are cancelled when it exists, and
 * fetchProducts(0) runs. Every tab is then redrawn.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClient;
import app.upload.FormUploader;

import com.lantetro.expo.activities.Homepage;

public final class FilterTabClick implements View.OnClickListener {
    public final FilterAdapter owner;
    public final FilterAdapter.FilterHolder viewHolder;

    @Override
    public final void onClick(View view) {
        FilterAdapter filterAdapter = this.owner;
        RecyclerView.ViewHolder viewHolder = this.viewHolder;
        // The adapter's context must be a Homepage, since any other context fails this cast.
        Homepage homepage = (Homepage) filterAdapter.context;
        // Read at click time so it reflects the row's current place; NO_POSITION (-1) matches no
        // tab, which leaves all tabs unselected and fetches nothing.
        int adapterPosition = viewHolder.getAdapterPosition();
        for (int i = 0; i < homepage.filters.size(); i++) {
            homepage.filters.get(i).selected = i == adapterPosition;
            if (i == adapterPosition) {
                FormUploader.submitFormData(homepage, "Filter", "Expo", "", homepage.filters.get(adapterPosition).label);
                // Example: the label "On Going" becomes "OnGoing" once spaces are removed, then
                // "Ongoing" after the case step; the label must be non-empty for substring(0, 1).
                homepage.selectedFilter = homepage.filters.get(i).label.replaceAll(" ", "");
                homepage.selectedFilter = homepage.selectedFilter.substring(0, 1).toUpperCase() + homepage.selectedFilter.substring(1).toLowerCase();
                ApiClient apiClient = homepage.apiClient;
                if (apiClient != null) {
                    apiClient.cancelAll();
                }
                homepage.fetchProducts(0);
            }
        }
        // One tap both clears the old tab and sets the new one, so the whole list is rebound.
        homepage.filterAdapter.notifyDataSetChanged();
    }

    public FilterTabClick(FilterAdapter owner, FilterAdapter.FilterHolder viewHolder) {
        this.owner = owner;
        this.viewHolder = viewHolder;
    }
}
