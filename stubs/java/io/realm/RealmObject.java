/*
 * Stand-in for Realm's RealmObject: the base of the stored model classes. deleteFromRealm removes
 * this very object from the in-memory store of the Realm stand-in.
 */
package io.realm;

public abstract class RealmObject {

    /** Throws IllegalStateException outside a write transaction or when this object isn't stored. */
    public final void deleteFromRealm() {
        Realm.delete(this);
    }
}
