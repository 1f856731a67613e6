/*
 * Gson target for the apps list response; the "apps" array fills apps, which stays an empty list
 * rather than null when the key is absent.
 */
package com.fenvatec.zona.callback;

import com.fenvatec.zona.model.AppsPlus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The "other apps" list (/json/apps_zona_new.json).
 */
public class AppsPlusCall {
    @SerializedName("apps")
    @Expose
    public List<AppsPlus> apps = new ArrayList<>();

    public List<AppsPlus> getApps() {
        return apps;
    }
}
