/*
 * Bottom sheet that fetches locations from the backend, sorts them by a numeric order value and
 * shows them in a list the user can tap. loadLocations sends the request with this fragment as
 * callback. onResponse then fills the shared locations list, while onCancel or an unsuccessful
 * result shows the error text and retry button. The adapter and the row click listener read the
 * same locations list, so its positions must match the rows on screen.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantetro.expo.R;

import app.network.ApiCallback;
import app.network.ApiClient;
import com.lantetro.expo.util.LayoutUtil;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.FormUtils;

public class LocationPickerFragment extends BottomSheetDialogFragment implements ApiCallback {
    public LocationAdapter locationAdapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView errorText;
    public Button retryButton;
    /**
     * Shared with the adapter and LocationClickListener; it is cleared only when a load starts at
     * offset 0.
     */
    public ArrayList<LocationItem> locations = new ArrayList<>();

    /**
     * One entry: the name shown in the row and the integer used to sort the list.
     */
    public static class LocationItem {
        public String name;
        public int order;

        public LocationItem(String name, int order) {
            this.name = name;
            this.order = order;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle has to run before the dialog is created, which is why the bottom sheet theme is
        // applied in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    /**
     * Adapter over the outer fragment's locations list; as an inner class it reaches that list
     * directly.
     */
    public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {
        // Outer fragment, reachable from the row click listener
        public final LocationPickerFragment picker;

        public class LocationViewHolder extends RecyclerView.ViewHolder {
            public TextView title;

            public LocationViewHolder(View view) {
                super(view);
                this.title = view.findViewById(R.id.title);
            }
        }

        public LocationAdapter() {
            this.picker=LocationPickerFragment.this;
        }

        @Override
        public LocationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new LocationViewHolder(LayoutUtil.inflate(viewGroup, R.layout.row_location, viewGroup,false));
        }

        @Override
        public void onBindViewHolder(LocationViewHolder locationViewHolder, int position) {
            locationViewHolder.title.setText(LocationPickerFragment.this.locations.get(position).name);
            // A new listener is made on every bind with the current position, so a recycled holder
            // always reports the row it now shows.
            locationViewHolder.title.setOnClickListener(new LocationClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return LocationPickerFragment.this.locations.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chooselocation, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.list);
        this.progressBar = (ProgressBar) view.findViewById(R.id.prgrs);
        this.errorText = (TextView) view.findViewById(R.id.errormsg);
        this.retryButton = (Button) view.findViewById(R.id.retrybt);
        // The adapter and views must exist before loadLocations runs, since an offset of 0 makes
        // it touch the progress bar, the error views and the adapter.
        this.locationAdapter = new LocationAdapter();
        this.recyclerView.setAdapter(this.locationAdapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadLocations(0);
        this.retryButton.setOnClickListener(new LoadRetryListener(this));
        view.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
        return view;
    }

    @Override
    public void onResponse(JSONObject response, int requestType) throws JSONException {
        // Only request type 0, the location query, is handled; other codes are ignored.
        if (requestType == 0) {
            setLoading(false);
            JSONObject results = response.getJSONObject("results");
            // When results.success is false, nothing is added and the retry controls appear.
            if (results.getBoolean("success")) {
                JSONArray data = results.getJSONArray("data");
                for (int i3 = 0; i3 < data.length(); i3++) {
                    // Each record carries its values as a collectedform array of fields tagged by
                    // masterid: one id supplies the name and the other the order. A value that is
                    // not found stays an empty string.
                    JSONArray form = data.getJSONObject(i3).getJSONArray("collectedform");
                    String locationName = "";
                    String orderValue = "";
                    for (int i4 = 0; i4 < form.length(); i4++) {
                        JSONObject field = form.getJSONObject(i4);
                        if (field.getString("masterid").equals("1464118374")) {
                            locationName = FormUtils.getFieldValue(field, "value");
                        }
                        if (field.getString("masterid").equals("972873012")) {
                            orderValue = FormUtils.getFieldValue(field, "value");
                        }
                    }
                    try {
                        // An order that is empty or not an integer makes parseInt throw, so that
                        // record is skipped. For example, order "3" is kept and order "" is
                        // dropped.
                        this.locations.add(new LocationItem(locationName, Integer.parseInt(orderValue)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Sorts ascending by order, so orders 5, 2, 9 show as 2, 5, 9. Collections.sort is
                // stable, so equal orders keep their response order.
                Collections.sort(this.locations, (locationItem, locationItem2) -> Integer.compare(locationItem.order, locationItem2.order));
                this.locationAdapter.notifyDataSetChanged();
            } else {
                setRetryVisible(true);
            }
        }
    }

    @Override
    public void onCancel() {
        // A cancelled request ends loading and offers retry.
        setLoading(false);
        setRetryVisible(true);
    }

    /**
     * Offset 0 starts a fresh load: the spinner shows, the error views hide and the old list is
     * cleared before the request, so results are not appended to stale entries. Other offsets skip
     * that reset and add to the existing list. The request asks for up to 1000 records from the
     * given offset with an empty search, and the reply arrives in onResponse as request type 0.
     */
    public final void loadLocations(int offset) {
        if (offset == 0) {
            setLoading(true);
            setRetryVisible(false);
            this.locations.clear();
            this.locationAdapter.notifyDataSetChanged();
        }
        ApiClient apiClient = new ApiClient(this, getActivity(), "https://api.backend.example/collection/2_915219025386/collectedinfo", 0);
        apiClient.addParam("from", offset);
        apiClient.addParam("size", 1000);
        apiClient.addParam("search", "");
        apiClient.execute();
    }

    /**
     * The error text and the retry button always change visibility together.
     */
    public final void setRetryVisible(boolean visible) {
        this.errorText.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.retryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setLoading(boolean visible) {
        this.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
