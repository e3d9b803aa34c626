package io.realm.internal;

/**
 * Stand-in for the interface of Realm's generated proxies. No proxies are made here (see
 * io.realm.Realm), so no object implements it and the entities' instanceof checks stay false.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
