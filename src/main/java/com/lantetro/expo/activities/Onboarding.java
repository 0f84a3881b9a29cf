/*
 * Fills the pager with two pages and leaves ending the flow to the start button. That button's
 * listener is given this activity so it can call finishOnboarding.
 */
package com.lantetro.expo.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lantetro.expo.R;

import app.adapters.TabPagerAdapter;
import app.screens.OnboardingPageFragment;
import app.ui.listeners.OnboardingListener;

/**
 * First-run pages. finishOnboarding marks them seen in pref_global, so SplashNavigator goes to
 * Homepage from then on.
 */
public class Onboarding extends AppCompatActivity {
    public TabPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ViewPager pager = findViewById(R.id.pager);
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The pattern is flipped on every other page.
        adapter.fragments.add(OnboardingPageFragment.newInstance(R.drawable.blue_pattern, "Virtual Expo", "Visit education expos from wherever you are", false));
        adapter.fragments.add(OnboardingPageFragment.newInstance(R.drawable.ic_video_on, "Video Talks and Webinars", "Watch talks and join live webinars by the institutions", true));
        pager.setAdapter(adapter);
        findViewById(R.id.startbt).setOnClickListener(new OnboardingListener(this));
    }

    public void finishOnboarding() {
        // The flag is saved before Homepage starts. Homepage is started without clear flags, so
        // finish is what removes this screen from the back stack.
        getSharedPreferences(getString(R.string.pref_global), MODE_PRIVATE).edit().putBoolean("onboardcomplete", true).apply();
        startActivity(new Intent(this, Homepage.class));
        finish();
    }
}
