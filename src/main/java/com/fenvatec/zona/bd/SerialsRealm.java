package com.fenvatec.zona.bd;

import com.fenvatec.zona.model.Film;

import io.realm.RealmObject;
import io.realm.SerialsRealmRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for saved films and series. id is the primary key, so saving a Film whose id already
 * exists replaces that row.
 */
public class SerialsRealm extends RealmObject implements SerialsRealmRealmProxyInterface {

    @PrimaryKey
    public int id;
    public String nameId;
    public String nameRus;
    public String cover;
    public String year;
    public String mobiLinkId;
    public boolean serial;

    /**
     * The proxy context is injected first so the default setters reach storage on a managed
     * object. Strings default to empty and serial to true, so a fresh object carries no null
     * fields.
     */
    public SerialsRealm() {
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
     * Builds an unmanaged Film, safe to keep after the Realm closes or the row goes away.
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
     * Managed proxies override these accessors to go through the database; direct field reads on a
     * managed object would skip it.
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
