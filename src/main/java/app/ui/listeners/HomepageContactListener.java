/*
 * Opens the Contact screen from Homepage with an intent that carries no extras, so Contact gets
 * nothing from this click beyond being started.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lantetro.expo.activities.Contact;
import com.lantetro.expo.activities.Homepage;

public final class HomepageContactListener implements View.OnClickListener {
    public final Homepage activity;

    public HomepageContactListener(Homepage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = this.activity;
        Intent intent = new Intent(activity, Contact.class);
        activity.startActivity(intent);
    }
}
