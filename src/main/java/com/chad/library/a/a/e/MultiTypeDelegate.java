/*
 * Maps list items to view types, and view types to layout ids, for an adapter with several kinds
 * of row. registerItemType numbers the layouts by argument position. getItemType in a subclass
 * must return those same numbers for getLayoutId to find a layout. Unknown types yield -404.
 */
package com.chad.library.a.a.e;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {
    /**
     * Keyed by view type. It stays null until the first addLayout call.
     */
    private SparseIntArray layouts;
    private boolean registerMode;
    private boolean autoMode;

    /**
     * get layout id for viewType
     *
     * @param viewType
     * @return layoutId
     */
    public final int getLayoutId(int viewType) {
        // -404 marks a view type without a registered layout
        return layouts.get(viewType, -404);
    }


    protected abstract int getItemType(T data);

    private void addLayout(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    /**
     * Throws when the other registration style was already chosen, so one delegate cannot mix the
     * two styles.
     */
    private void checkMode(boolean mode) {
        if (mode) {
            throw new RuntimeException("Don't mess two register mode");
        }
    }

    public final int getItemViewType(List<T> data, int position) {
        T item = data.get(position);
        if (item != null) {
            return getItemType(item);
        }
        // -255 is returned for a null item
        return -255;
    }

    /**
     * For example, registerItemType(a, b) stores type 0 as a and type 1 as b. A later call
     * overwrites the same low types. Returns this so calls can be chained.
     */
    public MultiTypeDelegate registerItemType(@LayoutRes int... layoutResIds) {
        registerMode = true;
        checkMode(autoMode);
        for (int i = 0; i < layoutResIds.length; i++) {
            addLayout(i, layoutResIds[i]);
        }
        return this;
    }
}
