/*
 * Runnable that moves on from the splash screen. It goes to Homepage when the global preferences
 * hold onboardcomplete as true, otherwise to Onboarding. It then finishes the splash so Back
 * cannot return to it.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;

import com.lantetro.expo.R;
import com.lantetro.expo.activities.Homepage;
import com.lantetro.expo.activities.Onboarding;
import com.lantetro.expo.activities.Splashscreen;

public final class SplashNavigator implements Runnable {
    public final Splashscreen activity;

    public SplashNavigator(Splashscreen splashscreen) {
        this.activity = splashscreen;
    }

    public final void run() {
        Splashscreen splashscreen = this.activity;
        // A missing onboardcomplete key reads as false, so a fresh install sees Onboarding first.
        Intent intent = new Intent(splashscreen.getApplicationContext(), splashscreen.getSharedPreferences(splashscreen.getString(R.string.pref_global), Context.MODE_PRIVATE).getBoolean("onboardcomplete", false) ? Homepage.class : Onboarding.class);
        splashscreen.startActivity(intent);
        splashscreen.finish();
    }
}
