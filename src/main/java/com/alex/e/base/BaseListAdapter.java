package com.alex.e.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list, every row inflated from one layout. Subclasses fill a row in
 * bindView and look its views up with findView, which caches them on the row.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> list;
    protected int layout;
    protected Context context;

    public BaseListAdapter(List<T> list, int layout, Context context) {
        this.list = list;
        this.layout = layout;
        this.context = context;
    }

    public abstract void bindView(View view, T item, int position);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        bindView(convertView, getItem(position), position);
        return convertView;
    }

    /**
     * The child viewId of the row, looked up once per row and kept in the row's tag.
     */
    @SuppressWarnings("unchecked")
    protected View findView(View row, int viewId) {
        SparseArray<View> views = (SparseArray<View>) row.getTag();
        if (views == null) {
            views = new SparseArray<>();
            row.setTag(views);
        }
        View view = views.get(viewId);
        if (view == null) {
            view = row.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
