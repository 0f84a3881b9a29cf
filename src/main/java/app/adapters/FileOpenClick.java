/*
 * Opens a brochure attachment's url through an ACTION_VIEW intent, so any installed app that
 * handles that url can show it.
 */
package app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.model.Attachment;

public final class FileOpenClick implements View.OnClickListener {
    public final BrochureAdapter host;
    public final Attachment attachment;

    @Override
    public final void onClick(View view) {
        BrochureAdapter host = this.host;
        Attachment attachment = this.attachment;

        // To open file
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(attachment.url));

            // startActivity throws ActivityNotFoundException when no app accepts the intent, and
            // the catch turns that, or any other exception, into a short toast.
            host.context.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(host.context, "Can't open the file", Toast.LENGTH_SHORT).show();
        }
    }

    public FileOpenClick(BrochureAdapter host, Attachment attachment) {
        this.host = host;
        this.attachment = attachment;
    }
}
