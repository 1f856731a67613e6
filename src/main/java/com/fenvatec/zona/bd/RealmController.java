/*
 * Keeps one Realm instance in a lazily created static singleton and works on two tables: viewing
 * history (HistoryRealm) and saved titles (SerialsRealm). Callers must first go through a with
 * overload, because getInstance returns null until then. Each write turns a Film into its table
 * object and then upserts or deletes it inside a transaction. Each read turns the stored rows back
 * into Film objects, sorted by id from highest to lowest.
 */
package com.fenvatec.zona.bd;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.fenvatec.zona.model.Film;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class RealmController {

    private static RealmController instance;
    private Realm realm;

    /**
     * Realm.getDefaultInstance opens the default configuration, and the returned instance is tied
     * to the calling thread.
     */
    public RealmController(Application application) {
        realm = Realm.getDefaultInstance();
    }

    /**
     * Whichever overload runs first creates the instance, and later calls return it whatever their
     * argument is; on that first call, getActivity() must not be null.
     */
    public static RealmController with(Fragment fragment) {

        if (instance == null) {
            instance = new RealmController(fragment.getActivity().getApplication());
        }
        return instance;
    }

    public static RealmController with(Activity activity) {

        if (instance == null) {
            instance = new RealmController(activity.getApplication());
        }
        return instance;
    }

    public static RealmController with(Application application) {

        if (instance == null) {
            instance = new RealmController(application);
        }
        return instance;
    }

    /**
     * Returns null if no with overload has been called yet.
     */
    public static RealmController getInstance() {
        return instance;
    }

    public Realm getRealm() {
        return realm;
    }


    //<editor-fold desc="BaseModel">
    public Object saveHistoryFilms(Film film) {

        // copyToRealmOrUpdate has to run inside an open transaction, and commitTransaction is what
        // stores the change.
        realm.beginTransaction();
        HistoryRealm object = film.getObjectHistoryRealm();
        HistoryRealm managedObject = realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
        return managedObject != null ? managedObject.getOriginal() : null;

    }

    public List<Film> getHistoryFilmsList() {

        // Rows come out from highest id to lowest, so ids 5, 12 and 3 are returned as 12, 5, 3.
        RealmResults<HistoryRealm> managedList = realm.where(HistoryRealm.class).findAll().sort("id", Sort.DESCENDING);
        List<Film> result = new ArrayList<Film>();
        for (HistoryRealm managedObject: managedList)
            result.add(managedObject.getOriginal());
        return result;

    }

    /**
     * Counts every history row each time it is called.
     */
    public int getHistoryFilmsSize() {
        return realm.where(HistoryRealm.class).findAll().size();
    }

    public void cleanHistory(){

        realm.beginTransaction();
        // Removes every HistoryRealm row in a single transaction.
        realm.delete(HistoryRealm.class);
        realm.commitTransaction();

    }


    /**
     * Upserts into the saved-titles table the same way saveHistoryFilms does for history.
     */
    public Film saveFilms(Film film) {

        realm.beginTransaction();
        SerialsRealm object = film.getObjectRealm();
        SerialsRealm managedObject = realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
        return managedObject != null ? managedObject.getOriginal() : null;

    }

    public Film getFilms(int nid) {

        // Matching on the primary key finds at most one row; null means the id is not saved.
        SerialsRealm managedObject = realm.where(SerialsRealm.class).equalTo("id", nid).findFirst();
        if (managedObject != null)
            return managedObject.getOriginal();
        else
            return null;

    }

    /**
     * Saved titles are ordered by descending id, the same as history.
     */
    public List<Film> getFilmsList() {

        RealmResults<SerialsRealm> managedList = realm.where(SerialsRealm.class).findAll().sort("id", Sort.DESCENDING);
        List<Film> result = new ArrayList<Film>();
        for (SerialsRealm managedObject: managedList)
            result.add(managedObject.getOriginal());
        return result;

    }

    public int getFilmsSize() {
        return realm.where(SerialsRealm.class).findAll().size();
    }

    public void deleteFilms(int nid) {

        realm.beginTransaction();
        // If no row has this id, nothing is deleted, but the transaction is still committed.
        SerialsRealm managedObject = realm.where(SerialsRealm.class).equalTo("id", nid).findFirst();
        if (managedObject != null)
            managedObject.deleteFromRealm();
        realm.commitTransaction();

    }
//</editor-fold desc="BaseModel">

}
