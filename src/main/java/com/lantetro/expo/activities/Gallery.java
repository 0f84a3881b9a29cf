/*
 * Builds one pager fragment per attachment, in the order given, each carrying its attachment as an
 * argument. Each fragment is stored with the attachment's title in the adapter's parallel
 * fragments and titles lists. The pager gets the adapter only after every page is added, and is
 * then moved to the requested index. The close view gets a listener holding this activity.
 */
package com.lantetro.expo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lantetro.expo.R;

import app.adapters.TabPagerAdapter;
import app.model.Attachment;
import app.screens.ImagePreviewFragment;
import app.screens.VideoPreviewFragment;
import app.screens.YouTubePreviewFragment;
import app.ui.listeners.GalleryCloseListener;
import view.binding.PagerScreenBinding;

import java.util.ArrayList;

/**
 * Pages through the "photos" extra, starting at "selectedpos": videos (type 2) in
 * VideoPreviewFragment, links (type 4) in YouTubePreviewFragment, anything else as an image.
 */
public class Gallery extends AppCompatActivity {

    public PagerScreenBinding binding;
    public TabPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_gallery, null, false);
        // The layout is inflated with no parent, and its root is passed both as the binding's root
        // and as its last view.
        binding = new PagerScreenBinding((RelativeLayout) view, Homepage.requireView(view, R.id.closebt),
                Homepage.requireView(view, R.id.viewPager), (RelativeLayout) view);
        setContentView(binding.rootView);

        // The extra must be present, because a null list would make the loop throw.
        ArrayList<Attachment> photos = getIntent().getParcelableArrayListExtra("photos");
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        for (Attachment photo : photos) {
            Fragment fragment;
            Bundle args = new Bundle();
            if (photo.type == 2) {
                fragment = new VideoPreviewFragment();
                args.putParcelable("photo", photo);
            } else if (photo.type == 4) {
                fragment = new YouTubePreviewFragment();
                // Only this page type gets its attachment under "yturl"; the other two use
                // "photo".
                args.putParcelable("yturl", photo);
            } else {
                fragment = new ImagePreviewFragment();
                args.putParcelable("photo", photo);
            }
            fragment.setArguments(args);
            // fragments and titles are appended together, so a page's index always matches its
            // title's.
            pagerAdapter.fragments.add(fragment);
            pagerAdapter.titles.add(photo.title);
        }
        binding.pager.setAdapter(pagerAdapter);
        // This falls back to the first page when "selectedpos" is absent. It is set after
        // setAdapter so that the pager has pages to move to.
        binding.pager.setCurrentItem(getIntent().getIntExtra("selectedpos", 0));
        binding.image.setOnClickListener(new GalleryCloseListener(this));
    }
}
