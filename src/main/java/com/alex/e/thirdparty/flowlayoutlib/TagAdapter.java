package com.alex.e.thirdparty.flowlayoutlib;

import android.view.View;

import com.alex.e.thirdparty.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tags of a TagFlowLayout and keeps which positions are selected. The list given
 * to the constructor is used, not copied, so changes through a/b show in the caller's list too.
 * Data changes reach the layout on its a(); selection changes reach it at once.
 */
public abstract class TagAdapter<T> {

    /**
     * Told by setSelectedList, so the layout can show the new selection.
     */
    interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    private final List<T> datas;
    private final Set<Integer> selected = new HashSet<>();
    private OnSelectionChangedListener listener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /**
     * The tags themselves (the list given to the constructor).
     */
    public List<T> d() {
        return datas;
    }

    /**
     * A new list of the selected tags, in tag order.
     */
    public List<T> e() {
        List<T> result = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (selected.contains(i)) {
                result.add(datas.get(i));
            }
        }
        return result;
    }

    /**
     * Removes the tag (its first occurrence).
     */
    public void a(T t) {
        datas.remove(t);
    }

    /**
     * Appends the tags.
     */
    public void a(List<T> list) {
        datas.addAll(list);
    }

    /**
     * Inserts the tags at index.
     */
    public void a(int index, List<T> list) {
        datas.addAll(index, list);
    }

    /**
     * Appends the tag.
     */
    public void b(T t) {
        datas.add(t);
    }

    public void setSelectedList(Set<Integer> positions) {
        selected.clear();
        if (positions != null) {
            selected.addAll(positions);
        }
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }
}
