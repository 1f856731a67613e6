/*
 * Realm table for viewing history, holding one row per title id, which RealmController upserts and
 * reads back as Film objects through getOriginal.
 */
package com.fenvatec.zona.bd;

import com.fenvatec.zona.model.Film;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HistoryRealm extends RealmObject {

    /**
     * Because this is the primary key, saving an id that already exists overwrites that row.
     */
    @PrimaryKey
    public int id;
    public String nameId;
    public String nameRus;
    public String cover;
    public String year;
    public String mobiLinkId;
    public boolean serial;

    /**
     * Strings start empty and serial starts true, so no field starts null.
     */
    public HistoryRealm() {
        nameId = "";
        nameRus = "";
        cover = "";
        mobiLinkId = "";
        year = "";
        serial = true;
    }

    /**
     * Copies each field into a newly built Film, so callers get a plain object instead of the
     * stored row.
     */
    public Film getOriginal() {
        Film film = new Film();
        film.id = id;
        film.nameId = nameId;
        film.nameRus = nameRus;
        film.cover = cover;
        film.mobiLinkId = mobiLinkId;
        film.year = year;
        film.serial = serial;
        return film;
    }
}
