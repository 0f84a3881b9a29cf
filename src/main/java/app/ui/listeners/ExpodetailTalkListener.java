/*
 * Click handler on Expodetail that opens the TalkToInstitute screen. It hands over the Bundle
 * captured when the listener was built.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lantetro.expo.activities.Expodetail;
import com.lantetro.expo.activities.TalkToInstitute;

public final class ExpodetailTalkListener implements View.OnClickListener {
    public final Expodetail activity;
    public final Bundle extras;

    public ExpodetailTalkListener(Expodetail expodetail, Bundle bundle) {
        this.activity = expodetail;
        this.extras = bundle;
    }

    public final void onClick(View view) {
        Expodetail expodetail = this.activity;
        Bundle bundle = this.extras;
        Intent intent = new Intent(expodetail, TalkToInstitute.class);
        // The whole Bundle travels as one nested extra under the key "bundle", so the receiving
        // screen must read it back with that key and not as separate extras.
        intent.putExtra("bundle", bundle);
        expodetail.startActivity(intent);
    }
}
