/*
 * Decides what a tap on an expo card does, after first recording the open. It reads the
 * "logged_in" flag from the user data preferences. When that flag is missing or false, a dialog
 * anchored to the bottom of the screen offers sign in and sign up through OpenLoginListener and
 * OpenRegisterListener, and nothing else happens. When the user is logged in, Expodetail starts
 * with the expo in a "bundle" extra unless the expo's status is "Upcoming". HomepageLogoutClick
 * clears these same preferences, which sends later taps back to the dialog.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.model.Product;
import app.upload.FormUploader;
import app.upload.OpenLoginListener;
import app.upload.OpenRegisterListener;

import com.lantetro.expo.R;
import com.lantetro.expo.activities.Expodetail;

public final class ExpoOpenClick implements View.OnClickListener {
    public final ExpoAdapter expoAdapter;
    public final Product expo;

    @Override
    public final void onClick(View view) {
        ExpoAdapter expoAdapter = this.expoAdapter;
        Product expo = this.expo;
        // Runs before the login check, so taps are recorded for logged out users too.
        FormUploader.recordOpened(expoAdapter.context, "Expo", expo.name);
        Context context = expoAdapter.context;
        // Set only when logged in. A missing "logged_in" key counts as logged out.
        boolean loggedIn = false;
        // Not logged in: show the sign in / sign up prompt instead of opening the expo
        if (!context.getSharedPreferences(context.getString(R.string.pref_userdata), Context.MODE_PRIVATE).getBoolean("logged_in", false)) {
            final Dialog dialog = new Dialog(context);
            // requestWindowFeature has to run before setContentView, because Android rejects
            // window features once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                // Swaps the window's enter and exit animations for the Dialogslide style.
                dialog.getWindow().getAttributes().windowAnimations = R.style.Dialogslide;
                // A transparent window background, so only the layout's own card shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            dialog.setContentView(R.layout.dialog_checklogin);
            // signin and signup must exist in dialog_checklogin, or setting their listeners below
            // throws.
            final CardView signInCard = dialog.findViewById(R.id.signin);
            final TextView signUpText = dialog.findViewById(R.id.signup);
            signInCard.setOnClickListener(new OpenLoginListener(context));
            signUpText.setOnClickListener(new OpenRegisterListener(context));
            dialog.show();
            // Full width, content height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            loggedIn = true;
        }
        if (loggedIn) {
            // Only the exact, case sensitive string "Upcoming" blocks the detail screen, and then
            // the tap has no visible effect; status must be non-null for equals.
            if (!expo.status.equals("Upcoming")) {
                Intent intent = new Intent(expoAdapter.context, Expodetail.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("expo", expo);
                intent.putExtra("bundle", bundle);
                expoAdapter.context.startActivity(intent);
            }
        }
    }

    public ExpoOpenClick(ExpoAdapter expoAdapter, Product expo) {
        this.expoAdapter = expoAdapter;
        this.expo = expo;
    }
}
