/*
 * Downloads an APK from Constants.apkUrl on a background thread into the app's external Downloads
 * folder, shows the percentage in a horizontal progress dialog, then asks whether to install it.
 * onPreExecute creates and shows the dialog, doInBackground streams the bytes and publishes
 * progress, onProgressUpdate moves the bar, and onPostExecute dismisses the dialog. That last step
 * either reports failure or offers an install intent. The dialog field is shared by these
 * callbacks and is created before any progress can arrive. A null result stands for any failure: a
 * non-200 status or an exception while connecting or writing.
 */
package com.fenvatec.zona.Task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.fenvatec.zona.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK (Constants.apkUrl, from the app settings) into the app's
 * Downloads folder on external storage with a progress dialog, then offers to install it.
 */
public class GetNewVersion extends AsyncTask<Void, Integer, File> {
    private final Activity activity;
    private ProgressDialog progressDialog;

    public GetNewVersion(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Загрузка новой версии");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With cancelling turned off the user cannot close the dialog while the download runs;
        // only onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected File doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Constants.apkUrl).openConnection();
            // Any status other than 200, redirects included, ends the task with no file, and the
            // user sees the failure message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            // This is -1 when the server sends no length; no progress is then published and the
            // bar stays at zero.
            int length = connection.getContentLength();
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            // The name holds the package and the new version code, so a second download of the
            // same version overwrites the earlier file.
            File file = new File(dir, Constants.pakage + "-" + Constants.newVersionCode + ".apk");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    total += count;
                    // The percentage is computed in long arithmetic so total * 100 cannot overflow
                    // an int on large files; e.g. 4,096,000 of 8,192,000 bytes gives 50.
                    if (length > 0) publishProgress((int) (total * 100 / length));
                }
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(final File file) {
        progressDialog.dismiss();
        if (file == null) {
            new AlertDialog.Builder(activity).setMessage("Не удалось загрузить новую версию").setPositiveButton("OK", null).show();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Новая версия загружена")
                .setMessage("Установить новую версию приложения?")
                .setPositiveButton("Установить", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // FileProvider hands the file out under the authority package name plus
                        // ".fileprovider", and getUriForFile throws if that provider does not
                        // cover this path; the read-permission flag lets the installer open the
                        // content URI.
                        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(uri, "application/vnd.android.package-archive");
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(install);
                    }
                })
                .setNegativeButton("Не сейчас", null)
                .show();
    }
}
