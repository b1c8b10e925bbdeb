/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): b_2 is the obfuscated name of BaseQuickAdapter.
 * It is the real-named adapter with the short names the code calls or overrides, and the obfuscated listener
 * types (each extends the real listener, its short method taking the call). Where the project overrides a short
 * name, the adapter's own calls go through it. */
package com.chad.library.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.a.a.d.LoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collection;
import java.util.List;

public abstract class b_2<T, K extends com.chad.library.a.a.c_2> extends BaseQuickAdapter<T, K> {
    /** mData under its obfuscated name (same list). */
    protected List<T> n;
    /** mContext under its obfuscated name. */
    protected Context k;
    /** mData and mContext as the decompiler named them in some subclasses. */
    protected List<T> data;
    protected Context context;

    // Which name a call came in by, for the two methods the project overrides under both names
    // (0 none, 1 real name, 2 short name): each override then runs once whichever name is called.
    private int newDataVia;
    private int addDataVia;

    public b_2(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public b_2(List<T> data) {
        super(data);
    }

    @Override
    protected void onDataReplaced() {
        n = data = mData;
        k = context = mContext;
    }

    // ---- convert ---------------------------------------------------------------------------------

    @Override
    protected void convert(K helper, T item) {
        a(helper, item);
    }

    /** convert under its short name; subclasses override either. */
    protected void a(K helper, T item) {
    }

    // ---- holders and view types --------------------------------------------------------------------

    @Override
    protected K createBaseViewHolder(View view) {
        @SuppressWarnings("unchecked") K holder = (K) b(view);
        return holder;
    }

    /** createBaseViewHolder(View) */
    protected com.chad.library.a.a.c_2 b(View view) {
        return new com.chad.library.a.a.c_2(view);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        @SuppressWarnings("unchecked") K holder = (K) b(parent, viewType);
        return holder;
    }

    /** onCreateDefViewHolder */
    protected com.chad.library.a.a.c_2 b(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

    /** createBaseViewHolder(ViewGroup, layoutResId) */
    protected K d(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(parent, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return a(position);
    }

    /** getDefItemViewType */
    protected int a(int position) {
        return super.getDefItemViewType(position);
    }

    // ---- data ----------------------------------------------------------------------------------------

    @Override
    public void setNewData(List<T> data) {
        if (newDataVia == 2) {
            newDataVia = 0;
            super.setNewData(data);
            return;
        }
        newDataVia = 1;
        try {
            a(data);
        } finally {
            newDataVia = 0;
        }
    }

    /** setNewData */
    public void a(List<T> data) {
        if (newDataVia == 1) {
            newDataVia = 0;
            super.setNewData(data);
            return;
        }
        newDataVia = 2;
        try {
            setNewData(data);
        } finally {
            newDataVia = 0;
        }
    }

    @Override
    public void addData(Collection<? extends T> newData) {
        if (addDataVia == 2) {
            addDataVia = 0;
            super.addData(newData);
            return;
        }
        addDataVia = 1;
        try {
            a(newData);
        } finally {
            addDataVia = 0;
        }
    }

    /** addData(Collection) */
    public void a(Collection<? extends T> newData) {
        if (addDataVia == 1) {
            addDataVia = 0;
            super.addData(newData);
            return;
        }
        addDataVia = 2;
        try {
            addData(newData);
        } finally {
            addDataVia = 0;
        }
    }

    /** addData(int, Collection) */
    public void a(int position, Collection<? extends T> newData) {
        addData(position, newData);
    }

    @Override
    public void remove(int position) {
        c(position);
    }

    /** remove */
    public void c(int position) {
        super.remove(position);
    }

    /** getData */
    public List<T> x() {
        return getData();
    }

    /** getItem */
    public T h(int position) {
        return getItem(position);
    }

    // ---- recycler view, header, empty view -------------------------------------------------------

    /** bindToRecyclerView */
    public void a(RecyclerView recyclerView) {
        bindToRecyclerView(recyclerView);
    }

    /** getRecyclerView */
    public RecyclerView o() {
        return getRecyclerView();
    }

    /** getHeaderLayoutCount */
    public int y() {
        return getHeaderLayoutCount();
    }

    /** setEmptyView */
    public void e(View emptyView) {
        setEmptyView(emptyView);
    }

    /** getEmptyView */
    public View G() {
        return getEmptyView();
    }

    // ---- load more -----------------------------------------------------------------------------------

    /** setLoadMoreView */
    public void a(LoadMoreView loadingView) {
        setLoadMoreView(loadingView);
    }

    /** setOnLoadMoreListener */
    public void c(e_2 listener) {
        setOnLoadMoreListener(listener);
    }

    @Override
    public void setEnableLoadMore(boolean enable) {
        a(enable);
    }

    /** setEnableLoadMore */
    public void a(boolean enable) {
        super.setEnableLoadMore(enable);
    }

    /** isLoadMoreEnable */
    public boolean w() {
        return isLoadMoreEnable();
    }

    /** loadMoreComplete */
    public void u() {
        loadMoreComplete();
    }

    /** loadMoreEnd: the end view shows */
    public void t() {
        loadMoreEnd();
    }

    /** loadMoreEnd(true): the load-more row goes away */
    public void p() {
        loadMoreEnd(true);
    }

    /** loadMoreFail */
    public void v() {
        loadMoreFail();
    }

    // ---- listeners ---------------------------------------------------------------------------------------

    /** setOnItemClickListener */
    public void a(c_2 listener) {
        setOnItemClickListener(listener);
    }

    /** setOnItemChildClickListener */
    public void a(a_2 listener) {
        setOnItemChildClickListener(listener);
    }

    /** setOnItemChildLongClickListener */
    public void a(b_3 listener) {
        setOnItemChildLongClickListener(listener);
    }

    /** setUpFetchListener */
    public void setUpFetchListener(g listener) {
        setUpFetchListener((UpFetchListener) listener);
    }

    /** OnItemChildClickListener */
    public interface a_2 extends OnItemChildClickListener {
        void a(b_2 adapter, View view, int position);

        @Override
        default void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            a((b_2) adapter, view, position);
        }
    }

    /** OnItemChildLongClickListener */
    public interface b_3 extends OnItemChildLongClickListener {
        boolean a(b_2 adapter, View view, int position);

        @Override
        default boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            return a((b_2) adapter, view, position);
        }
    }

    /** OnItemClickListener */
    public interface c_2 extends OnItemClickListener {
        void a(b_2 adapter, View view, int position);

        @Override
        default void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            a((b_2) adapter, view, position);
        }
    }

    /** RequestLoadMoreListener */
    public interface e_2 extends RequestLoadMoreListener {
        void a();

        @Override
        default void onLoadMoreRequested() {
            a();
        }
    }

    /** UpFetchListener */
    public interface g extends UpFetchListener {
        void a();

        @Override
        default void onUpFetch() {
            a();
        }
    }
}
