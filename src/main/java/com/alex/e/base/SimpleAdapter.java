/*
 * Adapter for list views that inflates one row layout per row and leaves filling each row to
 * bindView. Rows are reused through convertView, and each row caches its child views by id in its
 * tag.
 */
package com.alex.e.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alex.app.util.ListUtil;

import java.util.List;

public abstract class SimpleAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected LayoutInflater inflater;
    protected Context context;
    private int layoutId;

    public SimpleAdapter(List<T> items, int res, Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutId = res;
    }


    /**
     * The cache is a SparseArray kept in the row's tag, so nothing else may use that tag. This T
     * is the view type, not the item type. An id that is not found caches null and is looked up
     * again on the next call.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findViewCached(View parent, int viewId) {
        SparseArray<View> cache = (SparseArray<View>) parent.getTag();
        if (cache == null) {
            cache = new SparseArray<View>();
            parent.setTag(cache);
        }

        View found = cache.get(viewId);
        if (found == null) {
            found = parent.findViewById(viewId);
            cache.put(viewId, found);
        }

        return (T) found;
    }

    public <Q extends View> Q findView(View parent, int id) {
        return findViewCached(parent, id);
    }

    public abstract void bindView(View parent, T item, int position);

    /**
     * Keeps the given list itself, so later changes to that list show after the next
     * notifyDataSetChanged.
     */
    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtil.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return ListUtil.isEmpty(items) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View finalView = convertView;

        // Only a new row is inflated; a recycled row keeps its cached child views.
        if (finalView == null) {
            finalView = inflater.inflate(layoutId, parent, false);
        }

        bindView(finalView, getItem(position), position);
        return finalView;
    }

}
