/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): the real-named MultiTypeDelegate, over the
 * project's own copy in com.chad.library.a.a.e (item type to layout). */
package com.chad.library.adapter.base.util;

public abstract class MultiTypeDelegate<T> extends com.chad.library.a.a.e.MultiTypeDelegate<T> {

    /** Registers the layouts for item types 0, 1, 2... in order. */
    public MultiTypeDelegate registerItemTypeAutoIncrease(int... layoutResIds) {
        registerItemType(layoutResIds);
        return this;
    }
}
