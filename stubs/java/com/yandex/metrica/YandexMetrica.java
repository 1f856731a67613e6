/*
 * Stand-in for the AppMetrica (Yandex Metrica) SDK's YandexMetrica: reportEvent only logs the
 * event; nothing is sent anywhere.
 */
package com.yandex.metrica;

import android.util.Log;

public final class YandexMetrica {

    private static final String TAG = "YandexMetrica";

    private YandexMetrica() {
    }

    public static void reportEvent(String eventName) {
        Log.d(TAG, "reportEvent: " + eventName);
    }
}
