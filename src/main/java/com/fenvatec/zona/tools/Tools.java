package com.fenvatec.zona.tools;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.fenvatec.zona.R;
import com.fenvatec.zona.activity.MyApplication;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.model.Filter;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Static UI helpers with no state of their own; several casts assume the Context passed in is an
 * Activity.
 */
public class Tools {

    /**
     * Tries the Play Store app link first and falls back to the web store page when no app handles
     * the market scheme.
     */
    public static void appNotInstalledDownload(final Context context, String playerName, final String packageName) {
        new AlertDialog.Builder(context)
                .setTitle("Внимание")
                .setMessage(playerName + " не установлен. Нажмите установить, чтобы загрузить его или выберете другой плеер")
                .setPositiveButton("Установить", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                })
                .setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Converts "h.m.s", "m.s" or the same forms with ':' into milliseconds. "1.02.03" gives 3723 s
     * = 3723000 ms; "02:03" fails the dot pass and gives 123000 ms from the colon pass.
     */
    public static int calculateTime(String time) {
        int timeMillis = 0;

        try {
            StringTokenizer st = new StringTokenizer(time, ".");

            if (st.countTokens() == 3) {
                int hourse = Integer.parseInt(st.nextToken());
                timeMillis = hourse * 3600;
            }

            // With two tokens there is no hour part. A string with fewer than two tokens in both
            // passes throws to the caller, and so does null input.
            int minuts = Integer.parseInt(st.nextToken());
            timeMillis = timeMillis + minuts * 60;

            int secund = Integer.parseInt(st.nextToken());
            timeMillis = timeMillis + secund;
        } catch (Exception e) {
            StringTokenizer st = new StringTokenizer(time, ":");

            if (st.countTokens() == 3) {
                int hourse = Integer.parseInt(st.nextToken());
                timeMillis = hourse * 3600;
            }

            int minuts = Integer.parseInt(st.nextToken());
            timeMillis = timeMillis + minuts * 60;

            int secund = Integer.parseInt(st.nextToken());
            timeMillis = timeMillis + secund;
        }

        // The result is an int, so it overflows above about 596 hours (2^31 / 1000 / 3600).
        timeMillis = timeMillis * 1000;

        return timeMillis;
    }

    /**
     * Every filter is reset to position 0 and value "0"; apply() writes to disk asynchronously,
     * but later reads in this process see the new values at once.
     */
    public static void clearFilter(Context context, List<Filter> filter) {//сброс фильтра
        filter.clear();

        SharedPreferences mySettings = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        SharedPreferences.Editor preferencesEditor = mySettings.edit();
        preferencesEditor.putInt("jenre_position", 0);
        preferencesEditor.putString("jenre", "0");

        preferencesEditor.putInt("country_position", 0);
        preferencesEditor.putString("country", "0");

        preferencesEditor.putInt("year_position", 0);
        preferencesEditor.putString("year", "0");

        preferencesEditor.putInt("rating_position", 0);
        preferencesEditor.putString("rating", "0");

        preferencesEditor.putInt("sort_position", 0);
        preferencesEditor.putString("sort", "0");

        preferencesEditor.apply();
    }

    /** Returns the new dialog: the caller keeps it, as the parameter can't reach its field. */
    public static ProgressDialog createProgressDialog(Context context, ProgressDialog progressDialog, String title, String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Returns null for malformed Base64. The bytes become a String in the platform default
     * charset.
     */
    public static String decode(String input) {
        try {
            byte[] array = Base64.decode(input, Base64.DEFAULT);
            return new String(array);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Not cancelable, so the user must either recreate the activity to retry or finish it.
     */
    public static void dialogNoInet(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Внимание")
                .setMessage("Нет подключения к интернету")
                .setCancelable(false)
                .setPositiveButton("Повторить", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((Activity) context).recreate();
                    }
                })
                .setNegativeButton("Закрыть приложение", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((Activity) context).finish();
                    }
                })
                .show();
    }

    /**
     * JPEG at quality 50 drops any alpha channel. The DEFAULT flag wraps the output with line
     * breaks, so callers comparing or embedding the string must allow for them. Null input gives
     * null.
     */
    public static String encodeTobase64(Bitmap image) {
        System.gc();

        if (image == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);

        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Uses 3 columns in portrait, 5 in landscape and 3 for any other orientation. Native ad items
     * span the full row. sear must be the same list the adapter shows, or the positions won't
     * match.
     */
    public static void getScreenOrientation(Context context, RecyclerView recyclerView, final List<Object> sear) {
        int orientation = context.getResources().getConfiguration().orientation;

        int pCol = 3;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            pCol = 3;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pCol = 5;
        }

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, pCol);
        recyclerView.setLayoutManager(gridLayoutManager);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object visitable = sear.get(position);

                if (Constants.SHOW_NATIV && (Constants.ADMOB_ADS || Constants.STARTAPP_ADS) &&
                        (visitable instanceof UnifiedNativeAd || visitable instanceof NativeAdDetails)) {
                    return gridLayoutManager.getSpanCount();
                } else
                    return 1;
            }
        });
    }

    /**
     * Width in pixels of the default display in its current rotation.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        screenSize.x = display.getWidth();
        screenSize.y = display.getHeight();

        return screenSize.x;
    }

    public static boolean isExternalPlayerAvailable(Context context, String player) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(player, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * popBackStack() is asynchronous, so the count does not drop during the loop, and one pop is
     * queued per entry present at the start.
     */
    public static void loadFragment(Context context, Fragment fragment, String tag, FragmentManager fragmentManager, Toolbar toolbar) {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack(); // очищаем очередь
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.container, fragment, tag);
        ft.commit();

        toolbar.setTitle(tag);
        if (((Activity) context).getActionBar() != null)
            ((Activity) context).getActionBar().setTitle(tag);
    }

    /**
     * Login state is cleared as soon as the user confirms; the progress dialog then stays up for 2
     * s before the success dialog appears. progressDialog must be created by the caller.
     */
    public static void logoutDialog(final Context context, final ProgressDialog progressDialog, final String title, final String message, final MyApplication myApplication) {
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.logout_title))
                .setMessage(context.getResources().getString(R.string.logout_message))
                .setPositiveButton(context.getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        myApplication.saveIsLogin(false);

                        Runnable progressRunnable = new Runnable() {

                            @Override
                            public void run() {
                                progressDialog.dismiss();

                                new AlertDialog.Builder(context)
                                        .setMessage(context.getResources().getString(R.string.logout_success))
                                        .setPositiveButton(context.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                progressDialog.dismiss();
                                                ((Activity) context).recreate();
                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                            }
                        };

                        progressDialog.setTitle(title);
                        progressDialog.setMessage(message);
                        progressDialog.show();

                        // A Handler with no argument binds to the current thread's looper, which
                        // is the main thread inside a click callback.
                        Handler pdCanceller = new Handler();
                        pdCanceller.postDelayed(progressRunnable, 2000);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setIcon(context.getResources().getDrawable(R.drawable.icon_logout))
                .show();
    }

    /**
     * Formats as H:MM:SS, with the hours neither padded nor capped: 3723000 ms gives "1:02:03" and
     * 90000000 ms gives "25:00:00".
     */
    public static String milliSecondsTimer(long milliseconds) {
        String finalTimerString = "";
        String secondString = "";
        String minutString = "";
        String hourString = "";

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        hourString = hours + ":";

        if (seconds < 10) {
            secondString = "0" + seconds;
        } else {
            secondString = "" + seconds;
        }

        if (minutes < 10) {
            minutString = "0" + minutes;
        } else {
            minutString = "" + minutes;
        }

        finalTimerString = finalTimerString + hourString + minutString + ":" + secondString;

        return finalTimerString;
    }

    /**
     * true shows the placeholder view and hides the list; false does the reverse. The next two
     * methods behave the same way.
     */
    public static void noItems(boolean status, RecyclerView recyclerView, View view) {
        if (status) {
            recyclerView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        }
    }

    public static void noNetwork(boolean status, RecyclerView recyclerView, View view) {
        if (status) {
            recyclerView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        }
    }

    public static void onFailRequest(boolean status, RecyclerView recyclerView, View view) {
        if (status) {
            recyclerView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The MIME type marks the link as an HLS playlist. With an explicit package, startActivity
     * throws ActivityNotFoundException when that package is not installed.
     */
    public static void playMxPlayer(Context context, boolean pro) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(Constants.linkVideoUrl), "application/x-mpegURL");
        if (pro) {
            intent.setPackage("com.mxtech.videoplayer.pro"); //PRO VERSION
        } else {
            intent.setPackage("com.mxtech.videoplayer.ad"); //FREE VERSION
        }
        context.startActivity(intent);
    }

    public static void playVlcPlayer(Context context) {
        Uri uri = Uri.parse(Constants.linkVideoUrl);
        Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
        vlcIntent.setPackage("org.videolan.vlc");
        // The Normalize variant lowercases the URI scheme and the MIME type before the intent
        // resolves.
        vlcIntent.setDataAndTypeAndNormalize(uri, "video/*");
        vlcIntent.setComponent(new ComponentName("org.videolan.vlc","org.videolan.vlc.gui.video.VideoPlayerActivity"));
        context.startActivity(vlcIntent);

    }

    public static void progressBar(ProgressBar progressBar, boolean visible) {
        if (visible)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Request code 1 comes back in the activity's onRequestPermissionsResult.
     */
    public static void showDialogPermission(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Внимание")
                .setMessage("Для сохранения в памяти устройства необходимо предоставить разрешение на запись")
                .setCancelable(false)
                .setPositiveButton("Ок", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                })
                .setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Parsed in the device's default time zone; a parse failure returns 0, which can't be told
     * apart from the epoch.
     */
    public static long timeStringtoMilis(String time) {
        long timeInMilliseconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            timeInMilliseconds = sdf.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeInMilliseconds;
    }


}
