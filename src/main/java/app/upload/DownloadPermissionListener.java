/*
 * A Dexter permission callback: when every permission is granted, it records the open-folder
 * choice and enqueues the download; if any permission is refused, nothing happens.
 */
package app.upload;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Once the storage permission is granted, hands the file to DownloadManager, saved under its name
 * in the public Downloads folder. The flag is stored as the "openfolder" preference that
 * DownloadBroadcastReceiver reads when the download completes.
 */
public class DownloadPermissionListener implements MultiplePermissionsListener {
    public final Context context;
    public final boolean openFolder;
    public final String url;
    public final String fileName;

    public DownloadPermissionListener(Context context, boolean openFolder, String url, String fileName) {
        this.context = context;
        this.openFolder = openFolder;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            // The flag is saved before the download is enqueued, so it is already stored when the
            // completion broadcast arrives; a later download overwrites it, so only the latest
            // choice counts.
            context.getSharedPreferences("downloadpref", Context.MODE_PRIVATE).edit().putBoolean("openfolder", openFolder).apply();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // fileName is both the title shown in the notification and the name the file is saved
            // under.
            request.setTitle(fileName);
            // The system notification stays visible while downloading and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues the request without showing any rationale, so the system permission dialog
        // appears again.
        token.continuePermissionRequest();
    }
}
