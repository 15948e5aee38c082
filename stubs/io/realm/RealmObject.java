// Stand-in for io.realm.RealmObject (Realm Java): the open base of the objects Realm keeps.
package io.realm;

/**
 * Base class of the beans the Realm stand-in stores. It holds no state of its own, so Gson writes
 * only the subclass's fields.
 */
public abstract class RealmObject {

    public RealmObject() {
    }

    /** Removes this stored object; only inside a write transaction. */
    public final void deleteFromRealm() {
        RealmStore.checkWriting();
        if (!RealmStore.remove(this)) {
            throw new IllegalStateException("This object is not stored in Realm: " + getClass().getName());
        }
    }
}
