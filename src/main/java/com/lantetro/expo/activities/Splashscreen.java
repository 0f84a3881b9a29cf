/*
 * onCreate schedules one SplashNavigator run on this handler after delay milliseconds. delay is
 * static, so changing it affects every later splash.
 */
package com.lantetro.expo.activities;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.lantetro.expo.R;

import app.ui.listeners.SplashNavigator;

/**
 * Launcher screen: shows the splash for delay milliseconds, then SplashNavigator picks the next
 * screen.
 */
public class Splashscreen extends AppCompatActivity {
    public static int delay = 2000;
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        handler.postDelayed(new SplashNavigator(this), delay);
    }
}
