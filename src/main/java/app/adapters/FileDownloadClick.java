/*
 * Starts a brochure download from BrochureAdapter. On a tap it asks for read access to external
 * storage through Dexter and gives DownloadPermissionListener the attachment's url and title, and
 * that listener receives the permission result.
 */
package app.adapters;

import android.Manifest;
import android.content.Context;
import android.view.View;

import com.karumi.dexter.Dexter;

import app.model.Attachment;
import app.upload.DownloadPermissionListener;

public final class FileDownloadClick implements View.OnClickListener {
    public final BrochureAdapter host;
    public final Attachment attachment;

    @Override
    public final void onClick(View view) {
        BrochureAdapter host = this.host;
        Attachment attachment = this.attachment;
        Context context = host.context;
        String downloadURL = attachment.url;
        // The attachment title serves as the file name handed to the listener.
        String fileName = attachment.title;
        // With no context nothing happens, not even the permission request.
        if (context != null) {
            // Checking permission
            Dexter.withContext(context)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new DownloadPermissionListener(context, false, downloadURL, fileName)).check();
        }
    }

    public FileDownloadClick(BrochureAdapter host, Attachment attachment) {
        this.host = host;
        this.attachment = attachment;
    }
}
