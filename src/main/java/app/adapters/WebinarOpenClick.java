/*
 * Opens WebinarDetail for a tapped webinar after recording the open with its title. The webinar,
 * the adapter's expo and fromBookmark go directly onto the intent under "webinar", "expo" and
 * "frombookmark", matching the shape of VideoTalkOpenClick.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import app.model.Webinar;
import app.upload.FormUploader;

import com.lantetro.expo.activities.WebinarDetail;

public final class WebinarOpenClick implements View.OnClickListener {
    public final WebinarAdapter owner;
    public final Webinar webinar;

    @Override
    public final void onClick(View view) {
        WebinarAdapter webinarAdapter = this.owner;
        Webinar webinar = this.webinar;
        FormUploader.recordOpened(webinarAdapter.context, "Webinar", webinar.title);
        Intent intent = new Intent(webinarAdapter.context, WebinarDetail.class);
        intent.putExtra("webinar", webinar);
        intent.putExtra("expo", webinarAdapter.expo);
        intent.putExtra("frombookmark", webinarAdapter.fromBookmark);
        webinarAdapter.context.startActivity(intent);
    }

    public WebinarOpenClick(WebinarAdapter owner, Webinar webinar) {
        this.owner = owner;
        this.webinar = webinar;
    }
}
