/*
 * The Application object runs before any activity. onCreate stores it as the static instance,
 * initialises Realm, and copies the locale, package name, version code and saved playback settings
 * into static Constants fields that other code reads. Login state lives in the "user" preferences,
 * which the getters and save methods read and write. The video cache proxy is built on first use
 * and then reused.
 */
package com.fenvatec.zona.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.danikula.videocache.HttpProxyCacheServer;
import com.fenvatec.zona.constants.Constants;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import io.realm.Realm;

/**
 * The application: opens Realm, reads the device values and the "mysettings" playback settings
 * into Constants at start, keeps the login state and holds the one video cache proxy.
 */
public class MyApplication extends Application {

    /** Countries of the CIS, by ISO code. */
    private static final List<String> SNG = Arrays.asList("RU", "UA", "BY", "KZ", "UZ", "KG", "TJ", "AM", "AZ", "MD", "TM");

    /**
     * Set in onCreate, and null until the application has been created.
     */
    private static MyApplication instance;
    private HttpProxyCacheServer proxy;
    private SharedPreferences userPreferences;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * The proxy caches into getExternalCacheDir()/video-cache, the folder that SettingsVideo
     * measures and empties.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast assumes the application context is this class.
        MyApplication app = (MyApplication) context.getApplicationContext();
        // The proxy is built on the first call and reused afterwards, so all callers share one
        // proxy and one cache folder.
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer.Builder(app)
                    .cacheDirectory(new File(app.getExternalCacheDir(), "video-cache"))
                    .build();
        }
        return app.proxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        userPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);

        Locale locale = Locale.getDefault();
        Constants.language = locale.getLanguage();
        // The country code is upper-cased before lookup; e.g. a locale with country KZ sets sng to
        // true, and an empty country gives false.
        Constants.sng = SNG.contains(locale.getCountry().toUpperCase(Locale.ROOT));
        Constants.pakage = getPackageName();
        try {
            Constants.currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the version code falls back to 0.
            Constants.currentVersionCode = 0;
        }

        SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // Defaults apply for keys that were never saved: the exo player, with quality, cache,
        // history and search history all switched on.
        Constants.namePlayer = settings.getString("videoPlayer", "exo");
        Constants.qualityVIdeo = settings.getBoolean("qualityVideo", true);
        Constants.cacheVideo = settings.getBoolean("casheVideo", true);
        Constants.history = settings.getBoolean("history", true);
        Constants.searchHistory = settings.getBoolean("search_history", true);
    }

    public boolean getIsLogin() {
        return userPreferences.getBoolean("isLogin", false);
    }

    public void saveIsLogin(boolean isLogin) {
        // apply writes to disk in the background, but getIsLogin sees the new value at once.
        userPreferences.edit().putBoolean("isLogin", isLogin).apply();
    }

    public String getLoginUserId() {
        return userPreferences.getString("userId", "");
    }

    /** Keeps the user who has just logged in. */
    public void saveLogin(String userId) {
        // The flag and the id are written in a single edit so they are stored together.
        userPreferences.edit()
                .putBoolean("isLogin", true)
                .putString("userId", userId)
                .apply();
    }
}
