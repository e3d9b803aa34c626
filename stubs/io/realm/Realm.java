/*
 * Every caller, on any thread, gets this one instance and its objects, and close leaves it usable,
 * whereas Realm gives each thread its own reference-counted instance, throws when an instance or
 * its objects are used from another thread, and throws when a closed instance is used again.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for Realm (its native library and bytecode transformer can't run on the JVM here):
 * one in-memory store per process, reached through the default instance. Objects are kept as they
 * are created, so queries return the stored objects themselves and changes to them are stored;
 * copyFromRealm gives detached copies. One thread writes at a time; cancelTransaction puts back
 * the objects and their field values as they were at beginTransaction. Nothing is written to
 * disk.
 */
public class Realm {

    private static Realm defaultInstance;

    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private Thread writer;
    private Map<Class<?>, List<RealmObject>> tablesAtBegin;
    private Map<RealmObject, Object[]> valuesAtBegin;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultInstance == null) {
            defaultInstance = new Realm();
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return defaultInstance;
    }

    /** Waits while another thread is writing, as Realm's write lock does. */
    public synchronized void beginTransaction() {
        if (writer == Thread.currentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        while (writer != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for the write transaction", e);
            }
        }
        writer = Thread.currentThread();
        tablesAtBegin = new HashMap<>();
        valuesAtBegin = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            tablesAtBegin.put(table.getKey(), new ArrayList<>(table.getValue()));
            for (RealmObject object : table.getValue()) {
                valuesAtBegin.put(object, values(object));
            }
        }
    }

    public synchronized void commitTransaction() {
        endTransaction();
    }

    public synchronized void cancelTransaction() {
        Map<Class<?>, List<RealmObject>> tablesBefore = tablesAtBegin;
        Map<RealmObject, Object[]> valuesBefore = valuesAtBegin;
        endTransaction();
        tables.clear();
        tables.putAll(tablesBefore);
        for (Map.Entry<RealmObject, Object[]> entry : valuesBefore.entrySet()) {
            List<Field> fields = fields(entry.getKey().getClass());
            for (int i = 0; i < fields.size(); i++) {
                write(fields.get(i), entry.getKey(), entry.getValue()[i]);
            }
        }
    }

    /** Releases this instance as Realm's close does; the one in-memory store stays open. */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Stores a new object of the class with its primary key set. */
    public synchronized <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        Field primaryKey = primaryKey(clazz);
        for (RealmObject stored : stored(clazz)) {
            if (Objects.equals(read(primaryKey, stored), primaryKeyValue)) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            }
        }
        E object = newInstance(clazz);
        write(primaryKey, object, primaryKeyValue);
        tables.computeIfAbsent(clazz, key -> new ArrayList<>()).add(object);
        return object;
    }

    /** Detached copies, field by field, which later changes to the stored objects don't reach. */
    @SuppressWarnings("unchecked")
    public synchronized <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            E copy = (E) newInstance(object.getClass());
            Object[] values = values(object);
            List<Field> fields = fields(object.getClass());
            for (int i = 0; i < fields.size(); i++) {
                // Field values are assigned as they are, so a linked object or list stays shared
                // with the stored object, whereas Realm's copyFromRealm also copies the linked
                // objects and lists.
                write(fields.get(i), copy, values[i]);
            }
            copies.add(copy);
        }
        return copies;
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> stored(Class<E> clazz) {
        List<RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
    }

    private void endTransaction() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        writer = null;
        tablesAtBegin = null;
        valuesAtBegin = null;
        notifyAll();
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored fields: every instance field declared below RealmObject. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object[] values(Object object) {
        List<Field> fields = fields(object.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = read(fields.get(i), object);
        }
        return values;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalStateException(clazz.getSimpleName() + " does not have a primary key.");
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + clazz.getName(), e);
        }
    }
}
