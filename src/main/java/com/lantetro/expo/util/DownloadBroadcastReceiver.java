/*
 * Opens the system downloads screen about one second after a download completes, but only when the
 * "openfolder" flag in the private "downloadpref" preferences is set.
 */
package com.lantetro.expo.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.upload.ActivityStarter;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // The flag defaults to false, so nothing opens until it has been stored.
            boolean openfolder = context.getSharedPreferences("downloadpref", Context.MODE_PRIVATE).getBoolean("openfolder", false);
            if (openfolder) {
                final Intent folderIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                // The new-task flag is required because the receiver's context is not an activity.
                folderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Posts the start through a Handler on the current thread's looper, delayed by
                // 1000 ms.
                new Handler().postDelayed(new ActivityStarter(context,folderIntent), 1000);
            }
        }
    }
}
