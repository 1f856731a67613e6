package com.fenvatec.zona.callback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The app settings from api/get_settings_app: the newest version code, its change log and the
 * URL of its APK.
 */
public class SettingsCall {
    @SerializedName("status")
    @Expose
    public String status = "";
    @SerializedName("version_code")
    @Expose
    public int versionCode;
    @SerializedName("change_log")
    @Expose
    public String changeLog;
    @SerializedName("apk_url")
    @Expose
    public String apkUrl;

    public String getStatus() {
        return status;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
