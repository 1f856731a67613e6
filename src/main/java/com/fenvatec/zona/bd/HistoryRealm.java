package com.fenvatec.zona.bd;

import com.fenvatec.zona.model.Film;

import io.realm.HistoryRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for viewing history. id is the primary key, so saving a Film with an existing id
 * overwrites that entry.
 */
public class HistoryRealm extends RealmObject implements HistoryRealmRealmProxyInterface {

    @PrimaryKey
    public int id;
    public String nameId;
    public String nameRus;
    public String cover;
    public String year;
    public String mobiLinkId;
    public boolean serial;

    /**
     * On a managed proxy the context is injected before the defaults are set, so the setters write
     * through to storage. Strings start empty and serial starts true, so no field starts null.
     */
    public HistoryRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$nameId("");
        realmSet$nameRus("");
        realmSet$cover("");
        realmSet$mobiLinkId("");
        realmSet$year("");
        realmSet$serial(true);
    }

    /**
     * Copies into a plain Film that stays usable after the Realm closes or the row is deleted.
     */
    public Film getOriginal() {
        Film film = new Film();
        film.id = realmGet$id();
        film.nameId = realmGet$nameId();
        film.nameRus = realmGet$nameRus();
        film.cover = realmGet$cover();
        film.mobiLinkId = realmGet$mobiLinkId();
        film.year = realmGet$year();
        film.serial = realmGet$serial();
        return film;
    }

    /**
     * These accessors are overridden by managed proxies to read and write the database; reading
     * fields directly on a managed object bypasses them.
     */
    @Override
    public String realmGet$cover() {
        return cover;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$mobiLinkId() {
        return mobiLinkId;
    }

    @Override
    public String realmGet$nameId() {
        return nameId;
    }

    @Override
    public String realmGet$nameRus() {
        return nameRus;
    }

    @Override
    public boolean realmGet$serial() {
        return serial;
    }

    @Override
    public String realmGet$year() {
        return year;
    }

    @Override
    public void realmSet$cover(String cover) {
        this.cover = cover;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$mobiLinkId(String mobiLinkId) {
        this.mobiLinkId = mobiLinkId;
    }

    @Override
    public void realmSet$nameId(String nameId) {
        this.nameId = nameId;
    }

    @Override
    public void realmSet$nameRus(String nameRus) {
        this.nameRus = nameRus;
    }

    @Override
    public void realmSet$serial(boolean serial) {
        this.serial = serial;
    }

    @Override
    public void realmSet$year(String year) {
        this.year = year;
    }
}
