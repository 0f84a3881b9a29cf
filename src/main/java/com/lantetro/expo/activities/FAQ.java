/*
 * Shows the FAQ items passed in the intent in a vertical list, sorted by their order value, under
 * a header with a back button. onCreate checks for the list and header views, builds the binding,
 * sorts the items and hands them to FaqAdapter.
 */
package com.lantetro.expo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantetro.expo.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.FormUtils;
import app.ui.listeners.FAQCloseListener;
import app.adapters.FaqAdapter;
import view.binding.CardHeaderBinding;
import view.binding.RecyclerSectionBinding;
import app.model.OrderItem;

import java.util.ArrayList;
import java.util.Collections;

public class FAQ extends AppCompatActivity {

    public RecyclerSectionBinding binding;
    public FaqAdapter adapter;
    public ArrayList<OrderItem> faqs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FormUtils.styleWindow(getWindow());

        View view = getLayoutInflater().inflate(R.layout.activity_faq, null, false);
        // Names the first missing view in the exception at the end.
        int missingId = R.id.faq;
        RecyclerView list = view.findViewById(R.id.faq);
        if (list != null) {
            missingId = R.id.header;
            View headerView = view.findViewById(R.id.header);
            if (headerView != null) {
                CardHeaderBinding header = CardHeaderBinding.bind(headerView);
                LinearLayout root = (LinearLayout) view;
                binding = new RecyclerSectionBinding(root, list, header);
                setContentView(root);
                binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

                // Replaces the initial empty list. If the intent has no "faqs" extra this is null,
                // and the sort below throws.
                faqs = getIntent().getParcelableArrayListExtra("faqs");

                // Ascending by order; Collections.sort is stable, so equal orders keep their
                // intent order. For example, orders 3, 1, 2 become 1, 2, 3.
                Collections.sort(faqs, (OrderItem o1, OrderItem o2) -> Integer.compare(o1.order, o2.order));

                adapter = new FaqAdapter(faqs);
                binding.list.setAdapter(adapter);

                binding.header.backButton.setOnClickListener(new FAQCloseListener(this));
                binding.header.title.setText(R.string.faq);
                binding.header.bookmarkButton.setImageResource(R.drawable.blue_pattern);
                return;
            }
        }
        // A required view is missing from the layout
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }
}
