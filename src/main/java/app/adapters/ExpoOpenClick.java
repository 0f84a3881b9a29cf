package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.model.Product;
import app.upload.FormUploader;
import app.upload.OpenLoginListener;
import app.upload.OpenRegisterListener;

import com.lantetro.expo.R;
import com.lantetro.expo.activities.Expodetail;

/**
 * Opens an expo only for a logged-in user. Otherwise it shows a bottom sign-in/sign-up dialog
 * instead.
 */
public final class ExpoOpenClick implements View.OnClickListener {
    public final ExpoAdapter expoAdapter;
    public final Product expo;

    @Override
    public final void onClick(View view) {
        ExpoAdapter expoAdapter = this.expoAdapter;
        Product expo = this.expo;
        // Runs on every click, before the login check, including logged-out clicks.
        FormUploader.postToast(expoAdapter.context, "Expo", expo.name);
        Context context = expoAdapter.context;
        // Set to 1 only when logged in. A missing "logged_in" key counts as logged out.
        int i = 0;
        // Not logged in: show the sign in / sign up prompt instead of opening the expo
        if (!context.getSharedPreferences(context.getString(R.string.pref_userdata), 0).getBoolean("logged_in", false)) {
            final Dialog dialog = new Dialog(context);
            // 1 is Window.FEATURE_NO_TITLE.
            dialog.requestWindowFeature(1);
            if (dialog.getWindow() != null) {
                dialog.getWindow().getAttributes().windowAnimations = R.style.Dialogslide;
                // Colour 0 is fully transparent, so only the layout's own card shows. Gravity 80
                // is BOTTOM.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.getWindow().setGravity(80);
            }
            dialog.setContentView(R.layout.dialog_checklogin);
            // CardView extends FrameLayout, so the cast holds.
            final FrameLayout signInCard = (CardView) dialog.findViewById(R.id.signin);
            final TextView signUpText = (TextView) dialog.findViewById(R.id.signup);
            signInCard.setOnClickListener(new OpenLoginListener(context));
            signUpText.setOnClickListener(new OpenRegisterListener(context));
            dialog.show();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, content height.
            dialog.getWindow().setLayout(-1, -2);
        } else {
            i = 1;
        }
        if (i != 0) {
            // Upcoming expos never open, even when logged in. The match is case-sensitive.
            if (!expo.slug.equals("Upcoming")) {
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
