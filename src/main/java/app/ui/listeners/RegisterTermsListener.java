/*
 * Opens the terms-of-use page with an implicit ACTION_VIEW Intent. If no installed app can handle
 * it, startActivity throws ActivityNotFoundException.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lantetro.expo.activities.Register;

public final class RegisterTermsListener implements View.OnClickListener {
    public final Register activity;

    public RegisterTermsListener(Register register) {
        this.activity = register;
    }

    public final void onClick(View view) {
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://media.publisher.example/static/termsofuse.html")));
    }
}
