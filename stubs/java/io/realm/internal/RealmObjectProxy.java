/*
 * Stand-in for Realm's internal RealmObjectProxy, the interface of the processor-made managed
 * proxies. The Realm stand-in makes no proxies, so no object here implements it; the model
 * classes only test for it and cast to it.
 */
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
