/*
 * Stand-in for Realm's Realm (the served library needs a native library that doesn't load on the
 * JVM). A small in-memory store shared by every instance in the process: objects are kept per
 * class in insertion order, copyToRealmOrUpdate stores a copy keyed by the @PrimaryKey field, and
 * writes outside a write transaction throw IllegalStateException as in the real one. There is one
 * write transaction for the whole process.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<Class<?>, List<RealmObject>>();
    private static boolean inTransaction;

    private Realm() {
    }

    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void beginTransaction() {
        synchronized (STORE) {
            if (inTransaction) {
                throw new IllegalStateException("The Realm is already in a write transaction.");
            }
            inTransaction = true;
        }
    }

    public void commitTransaction() {
        synchronized (STORE) {
            if (!inTransaction) {
                throw new IllegalStateException("Not in a write transaction.");
            }
            inTransaction = false;
        }
    }

    /**
     * Stores a copy of object, replacing the stored object with the same primary key, and returns
     * the stored copy; later changes to object don't reach the store.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        synchronized (STORE) {
            checkInTransaction();
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            }
            Field key = primaryKey(object.getClass());
            if (key == null) {
                throw new IllegalArgumentException(object.getClass().getName() + " has no @PrimaryKey field.");
            }
            E copy = copyOf(object);
            Object id = read(key, copy);
            List<RealmObject> rows = STORE.get(copy.getClass());
            if (rows == null) {
                rows = new ArrayList<RealmObject>();
                STORE.put(copy.getClass(), rows);
            }
            for (int i = 0; i < rows.size(); i++) {
                Object rowId = read(key, rows.get(i));
                if (id == null ? rowId == null : id.equals(rowId)) {
                    rows.set(i, copy);
                    return copy;
                }
            }
            rows.add(copy);
            return copy;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(clazz);
    }

    /** Removes every stored object of this class. */
    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (STORE) {
            checkInTransaction();
            STORE.remove(clazz);
        }
    }

    /** Removes this very object (not an equal one); it must be stored. */
    static void delete(RealmObject object) {
        synchronized (STORE) {
            checkInTransaction();
            List<RealmObject> rows = STORE.get(object.getClass());
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i) == object) {
                        rows.remove(i);
                        return;
                    }
                }
            }
            throw new IllegalStateException("This object is not stored in a Realm (unmanaged or already deleted).");
        }
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmObject> List<E> stored(Class<E> clazz) {
        synchronized (STORE) {
            List<RealmObject> rows = STORE.get(clazz);
            return rows == null ? new ArrayList<E>() : new ArrayList<E>((List<E>) rows);
        }
    }

    /** The value of a field declared on the object's class or a superclass. */
    static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                return read(c.getDeclaredField(fieldName), object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + object.getClass().getName());
    }

    private static void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    private static Object read(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copyOf(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }
}
