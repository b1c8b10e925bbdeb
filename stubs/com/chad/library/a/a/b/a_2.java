/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a_2 is the obfuscated name of ItemDragAndSwipeCallback. */
package com.chad.library.a.a.b;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

public class a_2 extends ItemDragAndSwipeCallback {
    public a_2(com.chad.library.a.a.a_2 adapter) {
        super(adapter);
    }
}
