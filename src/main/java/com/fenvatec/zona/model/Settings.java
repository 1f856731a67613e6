package com.fenvatec.zona.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Two uses: a row of the settings screen (only its name, built in code by getSettings), and the
 * answer of api/get_privacy_policy (only the policy text, read by Gson).
 */
public class Settings {
    private String nameapp;

    @SerializedName("privacy_policy")
    @Expose
    public String privacyPolicy;

    public Settings(String nameapp) {
        this.nameapp = nameapp;
    }

    public String getNameapp() {
        return nameapp;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    /**
     * The rows of the settings screen, in order. SettingsActivity routes a click by the exact name.
     */
    public static List<Settings> getSettings() {
        List<Settings> list = new ArrayList<>();
        list.add(new Settings("Настройки воспроизведения"));
        list.add(new Settings("Правообладателям"));
        list.add(new Settings("Политика и правила"));
        list.add(new Settings("О приложении"));
        list.add(new Settings("Поделиться"));
        return list;
    }
}
