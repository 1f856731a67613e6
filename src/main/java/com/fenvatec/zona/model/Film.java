/*
 * Maps a film or serial record from JSON with Gson and exposes it through getters. It also
 * converts the record into SerialsRealm and HistoryRealm objects, and each conversion builds a new
 * object from the same seven fields.
 */
package com.fenvatec.zona.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenvatec.zona.bd.HistoryRealm;
import com.fenvatec.zona.bd.SerialsRealm;

import java.io.Serializable;

/**
 * A JSON record for a film or a serial; the serial flag tells them apart. getObjectRealm and
 * getObjectHistoryRealm copy it into the two Realm types.
 */
public class Film implements Serializable {
    /**
     * Primitive int, so a record without an id key gives 0.
     */
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("cover")
    @Expose
    public String cover;
    @SerializedName("mobi_link_id")
    @Expose
    public String mobiLinkId;
    @SerializedName("name_rus")
    @Expose
    public String nameRus;
    @SerializedName("serial")
    @Expose
    public boolean serial;
    @SerializedName("year")
    @Expose
    public String year;
    @SerializedName("name_id")
    @Expose
    public String nameId;

    public String getComments_count() {
        return comments_count;
    }

    /**
     * Unlike the other fields, comments_count carries no SerializedName or Expose annotation, so
     * whether Gson fills it depends on how the Gson instance is configured; neither conversion
     * method copies it.
     */
    public String comments_count;

    public String getCover() {
        return cover;
    }

    public int getId() {
        return id;
    }

    public String getMobiLinkId() {
        return mobiLinkId;
    }

    public String getNameId() {
        return nameId;
    }

    public String getNameRus() {
        return nameRus;
    }

    public boolean getSerial() {return serial;}

    public String getYear() {
        return year;
    }

    /**
     * Builds a new SerialsRealm and copies id, nameId, nameRus, cover, mobiLinkId, year and serial
     * onto it; the strings are shared references, which is harmless because strings are immutable.
     */
    public SerialsRealm getObjectRealm() {
        SerialsRealm serialsRealm = new SerialsRealm();
        serialsRealm.nameId = nameId;
        serialsRealm.id = id;
        serialsRealm.nameRus = nameRus;
        serialsRealm.cover = cover;
        serialsRealm.mobiLinkId = mobiLinkId;
        serialsRealm.year = year;
        serialsRealm.serial = serial;
        return serialsRealm;
    }

    /**
     * Same seven-field copy as getObjectRealm but into a HistoryRealm; when a field is added, both
     * methods must be kept in step.
     */
    public HistoryRealm getObjectHistoryRealm() {
        HistoryRealm historyRealm = new HistoryRealm();
        historyRealm.nameId = nameId;
        historyRealm.id = id;
        historyRealm.nameRus = nameRus;
        historyRealm.cover = cover;
        historyRealm.mobiLinkId = mobiLinkId;
        historyRealm.year = year;
        historyRealm.serial = serial;
        return historyRealm;
    }
}
