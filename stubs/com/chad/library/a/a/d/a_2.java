/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a_2 is the obfuscated name of LoadMoreView (the
 * project keeps the real-named LoadMoreView beside it). Its short-named methods are the ones subclasses implement;
 * the real names hand on to them. */
package com.chad.library.a.a.d;

import com.chad.library.a.a.BaseViewHolder;

public abstract class a_2 extends LoadMoreView {

    /** getLayoutId */
    public abstract int a();

    /** getLoadingViewId */
    protected abstract int b();

    /** getLoadFailViewId */
    protected abstract int c();

    /** getLoadEndViewId */
    protected abstract int d();

    /** getLoadMoreStatus */
    public int e() {
        return getLoadMoreStatus();
    }

    /** convert */
    public void a(com.chad.library.a.a.c_2 holder) {
        super.convert(holder);
    }

    @Override
    public void convert(BaseViewHolder holder) {
        a((com.chad.library.a.a.c_2) holder);
    }

    @Override
    public int getLayoutId() {
        return a();
    }

    @Override
    protected int getLoadingViewId() {
        return b();
    }

    @Override
    protected int getLoadFailViewId() {
        return c();
    }

    @Override
    protected int getLoadEndViewId() {
        return d();
    }
}
