package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for Realm's query results (see {@link Realm}): the objects that matched when the query
 * ran, in the order they were stored.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }
}
