// Stand-in for io.realm.RealmResults (Realm Java): the objects a query found.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** The live stored objects found by a query, in the query's order. */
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

    /** Removes every object of these results from the store; only inside a write transaction. */
    public boolean deleteAllFromRealm() {
        RealmStore.checkWriting();
        boolean any = !objects.isEmpty();
        for (E o : objects) {
            RealmStore.remove(o);
        }
        objects.clear();
        return any;
    }

    /** Removes the first object of these results from the store; only inside a write transaction. */
    public boolean deleteFirstFromRealm() {
        RealmStore.checkWriting();
        if (objects.isEmpty()) {
            return false;
        }
        RealmStore.remove(objects.remove(0));
        return true;
    }
}
