/*
 * Requests the FAQ records once in onCreate and groups them by category into the list the adapter
 * shows. onResponse fills groups and notifies the adapter. GroupAdapter binds each group's title
 * and a click listener that receives the holder and the group. FaqHolder carries this activity, so
 * the listener can reach it through the holder.
 */
package com.lantetro.expo.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantetro.expo.R;

import app.model.ItemGroup;
import app.model.OrderItem;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.ui.listeners.FAQExpoCloseListener;
import app.ui.listeners.FAQExpoOpenListener;
import app.util.FormUtils;
import view.binding.CardHeaderBinding;
import view.binding.RecyclerSectionBinding;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the FAQ groups loaded from the backend; a group opens FAQ with its questions.
 */
public class FAQExpo extends AppCompatActivity implements ApiCallback {
    public RecyclerSectionBinding binding;
    /**
     * Shared with GroupAdapter; entries are only appended, never cleared.
     */
    public ArrayList<ItemGroup> groups = new ArrayList<>();
    public GroupAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FormUtils.styleWindow(getWindow());
        View root = getLayoutInflater().inflate(R.layout.activity_faqexpo, null, false);
        binding = new RecyclerSectionBinding((LinearLayout) root, root.findViewById(R.id.faqlist), CardHeaderBinding.bind(root.findViewById(R.id.header)));
        setContentView(root);
        binding.header.backButton.setOnClickListener(new FAQExpoCloseListener(this));
        binding.header.title.setText(R.string.faq);
        binding.header.bookmarkButton.setImageResource(R.drawable.blue_pattern);
        adapter = new GroupAdapter();
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.list.setAdapter(adapter);

        // This is the only request, with from 0, size 1000 and an empty search; no later pages are
        // requested.
        ApiClient apiClient = new ApiClient(this, this, "https://api.backend.example/collection/2_faq/collectedinfo", 0);
        apiClient.addParam("from", 0);
        apiClient.addParam("size", 1000);
        apiClient.addParam("search", "");
        apiClient.execute();
    }

    /**
     * Each record is one question; records with the same Category label form one group, in the
     * order the groups first appear.
     */
    @Override
    public void onResponse(JSONObject response, int code) throws JSONException {
        JSONObject results = response.getJSONObject("results");
        if (code == 0 && results.getBoolean("success")) {
            JSONArray data = results.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONArray form = data.getJSONObject(i).getJSONArray("collectedform");
                String category = "", question = "", answer = "", order = "";
                // Fields are matched by label; a missing one stays empty and a repeated one keeps
                // its last value.
                for (int j = 0; j < form.length(); j++) {
                    JSONObject field = form.getJSONObject(j);
                    if (field.getString("label").equals("Category")) category = FormUtils.getFieldValue(field, "value");
                    if (field.getString("label").equals("Question")) question = FormUtils.getFieldValue(field, "value");
                    if (field.getString("label").equals("Answer")) answer = FormUtils.getFieldValue(field, "value");
                    if (field.getString("label").equals("Order")) order = FormUtils.getFieldValue(field, "value");
                }
                ItemGroup group = null;
                // Group titles are unique, because a group is added only when no title matches, so
                // at most one match is found.
                for (ItemGroup g : groups) {
                    if (g.title.equals(category)) group = g;
                }
                if (group == null) {
                    group = new ItemGroup(category);
                    groups.add(group);
                }
                // Example: records (A, Q1), (B, Q2), (A, Q3) give group A with Q1 and Q3, then
                // group B with Q2; items keep arrival order here, whatever their Order value. An
                // empty Order becomes 0, and any other value must parse as an int.
                group.items.add(new OrderItem(question, answer, order.isEmpty() ? 0 : Integer.parseInt(order)));
            }
            // Failed replies and onCancel change nothing, so the list stays empty.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancel() {
    }

    /**
     * An inner class, so it reads the activity's groups list directly.
     */
    public class GroupAdapter extends RecyclerView.Adapter<FaqHolder> {
        @Override
        public FaqHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FaqHolder(FAQExpo.this, LayoutInflater.from(parent.getContext()).inflate(R.layout.row_faqgroup, parent, false));
        }

        @Override
        public void onBindViewHolder(FaqHolder holder, int position) {
            ItemGroup group = groups.get(position);
            holder.title.setText(group.title);
            // A new listener is set on each bind, so a recycled row opens the group it now shows.
            holder.itemView.setOnClickListener(new FAQExpoOpenListener(holder, group));
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }
    }

    public static class FaqHolder extends RecyclerView.ViewHolder {
        public final FAQExpo activity;
        public TextView title;

        public FaqHolder(FAQExpo activity, View itemView) {
            super(itemView);
            this.activity = activity;
            // The row layout must contain the grouptv view.
            title = itemView.findViewById(R.id.grouptv);
        }
    }
}
