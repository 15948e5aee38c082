// Stand-in for io.realm.Realm (Realm Java): an object store kept as JSON files in the app's files.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A handle on the stored objects (see RealmStore). The app class must call {@link #init(Context)}
 * before the first {@link #getDefaultInstance()}.
 */
public class Realm {

    /** The work run by {@link #executeTransaction(Transaction)}. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private boolean closed;
    private boolean inTransaction;

    private Realm() {
    }

    /** Points Realm at the app's files (files/realm/); stored objects are read again on first use. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        RealmStore.init(context);
    }

    public static Realm getDefaultInstance() {
        RealmStore.checkInitialized();
        return new Realm();
    }

    public void beginTransaction() {
        checkOpen();
        RealmStore.beginWrite();
        inTransaction = true;
    }

    /** Ends the write transaction and writes the stored objects to the files. */
    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
        RealmStore.commitWrite();
    }

    /** Runs the transaction and commits it; if it throws, its changes are dropped and it rethrows. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (inTransaction) {
                inTransaction = false;
                RealmStore.cancelWrite();
            }
            throw e;
        }
        if (inTransaction) {
            commitTransaction();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    /** A new stored object; changes made to it before the commit are saved with it. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkOpen();
        return RealmStore.create(clazz);
    }

    /** Detached copies, whose changes are not stored. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        List<E> copies = new ArrayList<>();
        for (E o : objects) {
            copies.add(RealmStore.copy(o));
        }
        return copies;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** An open write transaction is dropped, as Realm does when a Realm is closed in one. */
    public void close() {
        if (inTransaction) {
            inTransaction = false;
            RealmStore.cancelWrite();
        }
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
