// Stand-in for com.chad.library.adapter.base.entity.AbstractExpandableItem (BaseRecyclerViewAdapterHelper 2.x):
// the base of an item that may hold sub items of type T at a nesting level.
package com.chad.library.adapter.base.entity;

public abstract class AbstractExpandableItem<T> {

    /** The nesting depth of this item, 0 for a top-level row. */
    public abstract int getLevel();
}
