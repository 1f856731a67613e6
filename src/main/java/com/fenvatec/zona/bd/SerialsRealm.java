/*
 * Realm table for saved films and series, keyed by title id, which RealmController upserts, looks
 * up, deletes and reads back as Film objects.
 */
package com.fenvatec.zona.bd;

import com.fenvatec.zona.model.Film;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SerialsRealm extends RealmObject {

    /**
     * Upserts on this key replace an existing row, so each id is saved only once.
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
     * Strings default to empty and serial to true, so a fresh object carries no null fields.
     */
    public SerialsRealm() {
        nameId = "";
        nameRus = "";
        cover = "";
        mobiLinkId = "";
        year = "";
        serial = true;
    }

    /**
     * Copies each field into a newly built Film, in the same way HistoryRealm.getOriginal does.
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
