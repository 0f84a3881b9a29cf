/*
 * Click handler on Expodetail that starts the VideoTalk screen. It forwards the Bundle given to
 * the constructor.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lantetro.expo.activities.Expodetail;
import com.lantetro.expo.activities.VideoTalk;

public final class ExpodetailVideoTalkListener implements View.OnClickListener {
    public final Expodetail activity;
    public final Bundle extras;

    public ExpodetailVideoTalkListener(Expodetail expodetail, Bundle bundle) {
        this.activity = expodetail;
        this.extras = bundle;
    }

    public final void onClick(View view) {
        Expodetail expodetail = this.activity;
        Bundle bundle = this.extras;
        Intent intent = new Intent(expodetail, VideoTalk.class);
        // The Bundle is nested under the single key "bundle" instead of being merged, so VideoTalk
        // finds its values inside that one extra.
        intent.putExtra("bundle", bundle);
        expodetail.startActivity(intent);
    }
}
