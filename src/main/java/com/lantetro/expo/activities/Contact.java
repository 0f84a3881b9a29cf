/*
 * Inflates the contact layout, wraps its views in a binding and sets the header's back action,
 * title and pattern image; nothing is loaded.
 */
package com.lantetro.expo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lantetro.expo.R;

import app.ui.listeners.ContactFinishListener;
import app.util.FormUtils;
import view.binding.CardHeaderBinding;
import view.binding.SectionHeaderBinding;

/**
 * Static contact screen: the header card with its back button and the contact text.
 */
public class Contact extends AppCompatActivity {
    public SectionHeaderBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FormUtils.styleWindow(getWindow());
        View root = getLayoutInflater().inflate(R.layout.activity_contact, null, false);
        // The layout's root element must be a LinearLayout for this cast. Views are looked up on
        // the inflated root, so the binding works before setContentView.
        binding = new SectionHeaderBinding((LinearLayout) root, root.findViewById(R.id.contacttv), CardHeaderBinding.bind(root.findViewById(R.id.header)));
        setContentView(root);
        binding.header.backButton.setOnClickListener(new ContactFinishListener(this));
        binding.header.title.setText(R.string.lbl_contact);
        binding.header.bookmarkButton.setImageResource(R.drawable.blue_pattern);
    }
}
