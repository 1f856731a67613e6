package com.fenvatec.zona.constants;

import com.fenvatec.zona.model.Tv;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state. MyApplication fills the device values (language, sng, pakage,
 * currentVersionCode) and the playback settings from the "mysettings" preferences at start; the
 * launcher fills the new-version fields from the app settings.
 */
public class Constants {

    //<editor-fold desc="Servers">
    /** Base URL of the content server: movies, tvseries, video and search. */
    public static final String contentUrl = "https://content.example/";
    public static String marketUrl = "http://play.google.com/store/apps/details?id=com.fenvatec.zona";
    public static boolean shareAppGooglePlay = false;
    public static boolean changeUrlImage = false;
    /** Sent as the "v" query of the film and serial pages; null leaves it out. */
    public static String dynamicParametr;
    //</editor-fold>

    //<editor-fold desc="Device">
    public static String language = "ru";
    /** True when the device's country is a CIS country. */
    public static boolean sng = true;
    public static String pakage = "com.fenvatec.zona";
    public static int currentVersionCode;
    public static boolean permissionsMemory = false;
    //</editor-fold>

    //<editor-fold desc="New version">
    public static boolean checkNewVersion = false;
    public static int newVersionCode;
    public static String changeLog = "";
    public static String apkUrl;
    //</editor-fold>

    //<editor-fold desc="Playback settings">
    public static String namePlayer = "exo";
    public static boolean qualityVIdeo = true;
    public static boolean cacheVideo = true;
    public static boolean history = true;
    public static boolean searchHistory = true;
    //</editor-fold>

    //<editor-fold desc="Current screen">
    public static boolean serial = false;
    public static boolean showFilmsSearch = false;
    public static String filter = "";
    public static String linkVideoUrl;
    public static String mobiLinkId;
    public static String image;
    public static long currentPosition;
    public static List<Tv> tvList = new ArrayList<>();
    //</editor-fold>

    //<editor-fold desc="Ads (off)">
    public static boolean ADMOB_ADS = false;
    public static boolean STARTAPP_ADS = false;
    public static boolean SHOW_BANNER = false;
    public static boolean SHOW_INTER = false;
    public static boolean SHOW_NATIV = false;
    public static boolean INTER_CLICK_VIDEO = false;
    public static boolean INTER_CLICK_CATEGORY = false;
    public static String ADMOB_APP_ID = "";
    public static String ADMOB_BANNER_ID = "";
    public static String ADMOB_INTER_ID = "";
    public static String ADMOB_NATIVE_ID = "";
    public static String STARTAPP_APP_ID = "";
    public static int COUNT_NATIVE_ADS = 3;
    public static int INTER_ADS_INTERVAL = 3;
    public static int counter = 1;
    public static int countView = 10;
    public static int countAdsStartPosition = 0;
    public static List<UnifiedNativeAd> nativeAdsAdmob = new ArrayList<>();
    public static List<NativeAdDetails> nativeAdsStartApp = new ArrayList<>();
    //</editor-fold>
}
