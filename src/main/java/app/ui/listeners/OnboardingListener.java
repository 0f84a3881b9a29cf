/*
 * Click handler that hands control to Onboarding.finishOnboarding and does nothing else itself.
 */
package app.ui.listeners;

import android.view.View;

import com.lantetro.expo.activities.Onboarding;

public final class OnboardingListener implements View.OnClickListener {
    public final Onboarding activity;

    public OnboardingListener(Onboarding onboarding) {
        this.activity = onboarding;
    }

    public final void onClick(View view) {
        this.activity.finishOnboarding();
    }
}
