/*
 * Starts a video download through the system DownloadManager and toasts when it starts and, while
 * the shared receiver is registered, when a download completion broadcast arrives. The download
 * runs in the system service, so it goes on after the calling activity is gone. regReceiver and
 * unregReceiver must be called in pairs on the same context.
 */
package com.fenvatec.zona.netutils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

/**
 * Saves a video to the Downloads folder through the system DownloadManager; while registered, the
 * receiver tells the user when a download has finished.
 */
public class DownloadVideo {

    /**
     * One static receiver serves every registration; it never reads the intent, so it toasts for
     * each completion broadcast whatever the download id.
     */
    private static final BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "Загрузка завершена", Toast.LENGTH_LONG).show();
        }
    };

    public static void downloadVideo(Activity activity, String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription("Загрузка видео");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The saved file is named by the title plus ".mp4", e.g. a title "Film" becomes
        // Downloads/Film.mp4.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + ".mp4");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned by enqueue is not kept, so this class cannot later query or cancel the
        // download.
        manager.enqueue(request);
        Toast.makeText(activity, "Загрузка началась: " + title, Toast.LENGTH_SHORT).show();
    }

    public static void regReceiver(Context context) {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The export flag exists only from API 33; RECEIVER_EXPORTED lets the broadcast sent by
        // the system download service reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(onComplete, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(onComplete, filter);
        }
    }

    public static void unregReceiver(Context context) {
        // Unregistering a receiver that is not registered on this context throws
        // IllegalArgumentException.
        context.unregisterReceiver(onComplete);
    }
}
