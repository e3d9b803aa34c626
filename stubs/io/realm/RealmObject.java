package io.realm;

/**
 * Stand-in for Realm's base class of stored objects (Realm's native library and bytecode
 * transformer can't run here; see {@link Realm}).
 */
public abstract class RealmObject {
}
