// Part of the stand-in for io.realm (Realm Java): the object store behind Realm, RealmQuery and
// RealmResults. Not a class of the real library.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps every stored object in memory, one list per class, loaded on first use from
 * files/realm/&lt;class name&gt;.json and written back (all loaded classes) at each commit. The objects
 * in the lists are the live objects handed out by queries and createObject, so changes made to
 * them inside a transaction are saved at commit. One write transaction at a time, as in Realm.
 */
final class RealmStore {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Object LOCK = new Object();
    private static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    private static File dir;
    private static ReentrantLock writeLock = new ReentrantLock();

    private RealmStore() {
    }

    /** Points the store at the app's files and forgets what was loaded, so it is read again. */
    static void init(Context context) {
        synchronized (LOCK) {
            dir = new File(context.getApplicationContext().getFilesDir(), "realm");
            TABLES.clear();
            writeLock = new ReentrantLock();
        }
    }

    static void checkInitialized() {
        synchronized (LOCK) {
            if (dir == null) {
                throw new IllegalStateException(
                        "Call `Realm.init(Context)` before calling this method.");
            }
        }
    }

    // --- transactions ---

    static void beginWrite() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
    }

    static boolean isWriting() {
        return writeLock.isHeldByCurrentThread();
    }

    static void checkWriting() {
        if (!isWriting()) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }

    static void commitWrite() {
        checkWriting();
        try {
            synchronized (LOCK) {
                for (Map.Entry<Class<?>, List<RealmObject>> e : TABLES.entrySet()) {
                    save(e.getKey(), e.getValue());
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    /** Drops the changes made since the last commit: the tables are read again from the files. */
    static void cancelWrite() {
        checkWriting();
        synchronized (LOCK) {
            TABLES.clear();
        }
        writeLock.unlock();
    }

    // --- objects ---

    static <E extends RealmObject> List<E> all(Class<E> clazz) {
        List<E> copy = new ArrayList<>();
        synchronized (LOCK) {
            for (RealmObject o : table(clazz)) {
                copy.add(clazz.cast(o));
            }
        }
        return copy;
    }

    static <E extends RealmObject> E create(Class<E> clazz) {
        checkWriting();
        E object;
        try {
            Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            object = c.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor", e);
        }
        synchronized (LOCK) {
            table(clazz).add(object);
        }
        return object;
    }

    static boolean remove(RealmObject object) {
        synchronized (LOCK) {
            List<RealmObject> list = table(object.getClass());
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == object) {
                    list.remove(i);
                    return true;
                }
            }
            return false;
        }
    }

    /** A detached deep copy, as copyFromRealm hands out. */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E copy(E object) {
        return (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
    }

    /** Reads a field by name from the class or its superclasses. */
    static Object fieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // try the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(
                "Invalid field name: '" + name + "' in " + object.getClass().getName());
    }

    // --- files ---

    private static List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> list = TABLES.get(clazz);
        if (list == null) {
            list = load(clazz);
            TABLES.put(clazz, list);
        }
        return list;
    }

    private static File file(Class<?> clazz) {
        return new File(dir, clazz.getName() + ".json");
    }

    private static List<RealmObject> load(Class<?> clazz) {
        checkInitialized();
        List<RealmObject> list = new ArrayList<>();
        File f = file(clazz);
        if (!f.isFile()) {
            return list;
        }
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(r);
            if (root.isJsonArray()) {
                for (JsonElement e : root.getAsJsonArray()) {
                    list.add((RealmObject) GSON.fromJson(e, clazz));
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read " + f, e);
        }
        return list;
    }

    private static void save(Class<?> clazz, List<RealmObject> list) {
        checkInitialized();
        JsonArray array = new JsonArray();
        for (RealmObject o : list) {
            array.add(GSON.toJsonTree(o));
        }
        File f = file(clazz);
        File tmp = new File(dir, clazz.getName() + ".json.tmp");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("Cannot create " + dir);
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            GSON.toJson(array, w);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + tmp, e);
        }
        if (!tmp.renameTo(f)) {
            throw new IllegalStateException("Cannot replace " + f);
        }
    }
}
