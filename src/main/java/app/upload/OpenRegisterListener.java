/*
 * Opens the Register activity, using the context given at construction, each time the view it is
 * attached to is clicked.
 */
package app.upload;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lantetro.expo.activities.Register;

public final class OpenRegisterListener implements View.OnClickListener {
    public final Context context;

    @Override
    public final void onClick(View view) {
        context.startActivity(new Intent(context, Register.class));
    }

    public OpenRegisterListener(Context context) {
        this.context = context;
    }
}
