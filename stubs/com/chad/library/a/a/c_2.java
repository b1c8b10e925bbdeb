/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): the obfuscated name c_2 of its BaseViewHolder.
 * Only the short names the code calls; each hands on to the real-named member, so project overrides apply. */
package com.chad.library.a.a;

import android.view.View;

public class c_2 extends BaseViewHolder {

    public c_2(View view) {
        super(view);
    }

    /** getView */
    public <V extends View> V c(int viewId) {
        return getView(viewId);
    }

    /** getConvertView */
    public View d() {
        return getConvertView();
    }

    /** setText */
    public c_2 b(int viewId, CharSequence value) {
        setText(viewId, value);
        return this;
    }

    /** setGone: visible or GONE */
    public c_2 b(int viewId, boolean visible) {
        setGone(viewId, visible);
        return this;
    }

    /** setTextColor */
    public c_2 d(int viewId, int textColor) {
        setTextColor(viewId, textColor);
        return this;
    }

    /** addOnClickListener */
    public c_2 a(int... viewIds) {
        addOnClickListener(viewIds);
        return this;
    }

    /** addOnLongClickListener */
    public c_2 b(int... viewIds) {
        addOnLongClickListener(viewIds);
        return this;
    }
}
