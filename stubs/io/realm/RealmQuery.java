/*
 * Each condition compares a stored field's value by Objects.equals, so a value of another type
 * never matches, where Realm rejects the query, and a dotted link path fails as an unknown field,
 * though Realm follows it.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for Realm's queries (see {@link Realm}): conditions on the stored objects' fields, by
 * field name, all of which must hold.
 */
public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean holds(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, stored -> Objects.equals(stored, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, stored -> Objects.equals(stored, value));
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return where(fieldName, stored -> stored != null);
    }

    public E findFirst() {
        List<E> found = find(true);
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(find(false));
    }

    private RealmQuery<E> where(String fieldName, Condition condition) {
        fields.add(Realm.field(clazz, fieldName));
        conditions.add(condition);
        return this;
    }

    private List<E> find(boolean firstOnly) {
        List<E> found = new ArrayList<>();
        for (E object : realm.stored(clazz)) {
            if (matches(object)) {
                found.add(object);
                if (firstOnly) {
                    break;
                }
            }
        }
        return found;
    }

    private boolean matches(E object) {
        for (int i = 0; i < conditions.size(); i++) {
            if (!conditions.get(i).holds(Realm.read(fields.get(i), object))) {
                return false;
            }
        }
        return true;
    }
}
