/*
 * Stand-in for the SerialsRealmRealmProxyInterface that Realm's annotation processor makes for
 * com.fenvatec.zona.bd.SerialsRealm: the field accessors the model implements and managed proxies
 * override.
 */
package io.realm;

public interface SerialsRealmRealmProxyInterface {

    int realmGet$id();

    void realmSet$id(int id);

    String realmGet$nameId();

    void realmSet$nameId(String nameId);

    String realmGet$nameRus();

    void realmSet$nameRus(String nameRus);

    String realmGet$cover();

    void realmSet$cover(String cover);

    String realmGet$year();

    void realmSet$year(String year);

    String realmGet$mobiLinkId();

    void realmSet$mobiLinkId(String mobiLinkId);

    boolean realmGet$serial();

    void realmSet$serial(boolean serial);
}
