/*
 * Stand-in for Realm's RealmQuery: equality conditions on fields, read by reflection, over the
 * stored objects of one class.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    /** The first match in storage order, or null. */
    public E findFirst() {
        List<E> matches = matches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(matches());
    }

    private List<E> matches() {
        List<E> matches = new ArrayList<E>();
        for (E object : Realm.stored(clazz)) {
            boolean match = true;
            for (int i = 0; i < fieldNames.size() && match; i++) {
                // An unknown field name throws only here, once per stored object, so it passes
                // when nothing is stored. Real Realm rejects it already in equalTo.
                match = same(Realm.fieldValue(object, fieldNames.get(i)), values.get(i));
            }
            if (match) {
                matches.add(object);
            }
        }
        return matches;
    }

    private static boolean same(Object fieldValue, Object value) {
        if (fieldValue instanceof Number && value instanceof Number) {
            return ((Number) fieldValue).longValue() == ((Number) value).longValue();
        }
        return fieldValue == null ? value == null : fieldValue.equals(value);
    }
}
