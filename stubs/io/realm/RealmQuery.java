// Stand-in for io.realm.RealmQuery (Realm Java): filters and sorts one class's stored objects.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Conditions read the named fields by reflection; sort is ascending, nulls first. */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<String[]> equalities = new ArrayList<>();
    private String sortField;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * Only String values can be matched here, while Realm also has equalTo for numbers, booleans
     * and dates. An unknown field name fails only when the query runs, not here as it does in
     * Realm.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        equalities.add(new String[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        sortField = fieldName;
        return this;
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(run());
    }

    private List<E> run() {
        List<E> found = new ArrayList<>();
        for (E o : RealmStore.all(clazz)) {
            boolean match = true;
            for (String[] eq : equalities) {
                Object v = RealmStore.fieldValue(o, eq[0]);
                if (v == null ? eq[1] != null : !v.equals(eq[1])) {
                    match = false;
                    break;
                }
            }
            if (match) {
                found.add(o);
            }
        }
        if (sortField != null) {
            final String field = sortField;
            Collections.sort(found, (a, b) -> compare(RealmStore.fieldValue(a, field),
                    RealmStore.fieldValue(b, field)));
        }
        return found;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }
}
