/*
 * Opens the AboutExpo screen from Homepage and passes the activity's current expo object as the
 * expo extra, so the new screen can read it from its intent.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.lantetro.expo.activities.AboutExpo;
import com.lantetro.expo.activities.Homepage;

public final class HomepageAboutListener implements View.OnClickListener {
    public final Homepage activity;

    public HomepageAboutListener(Homepage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Homepage activity = this.activity;
        Intent intent = new Intent(activity, AboutExpo.class);
        intent.putExtra("expo", activity.expo);
        activity.startActivity(intent);
    }
}
