package com.alex.e.thirdparty.flowlayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alex.e.thirdparty.flowlayout.FlowLayout;

import java.util.Set;

/**
 * A FlowLayout of the views a TagAdapter makes, one per tag. A selected tag's view is shown
 * selected (View.setSelected). A tap is first offered to the OnTagClickListener; where it
 * answers true and an OnSelectListener is set, the tap toggles the tag's selection and the
 * listener is told the new selection.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnSelectionChangedListener {

    public interface OnTagClickListener {
        /**
         * Returns whether the tap may go on to change the selection.
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /**
     * Callers implement either onSelected/isMultiSelect or the short names a(Set, int)/a();
     * each long name hands on to its short one.
     */
    public interface OnSelectListener {
        /**
         * Told after a tap changed the selection: the selected positions and the tapped one.
         */
        default void onSelected(Set<Integer> selectPosSet, int position) {
            a(selectPosSet, position);
        }

        default void a(Set<Integer> selectPosSet, int position) {
        }

        /**
         * Asked before a tap adds a tag to the selection; false leaves the tag unselected.
         */
        default boolean isMultiSelect() {
            return a();
        }

        default boolean a() {
            return true;
        }
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.setOnSelectionChangedListener(null);
        }
        this.adapter = adapter;
        adapter.setOnSelectionChangedListener(this);
        a();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * Rebuilds the tag views from the adapter, after its tags changed.
     */
    @SuppressWarnings("unchecked")
    public void a() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        Set<Integer> selected = adapter.getSelectedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(v, position);
                }
            });
            addView(view);
            if (selected.contains(i)) {
                view.setSelected(true);
            }
        }
    }

    /**
     * Brings the views in step with the adapter's selection. Only views whose state differs are
     * touched, so a view that selects parts of itself keeps them.
     */
    @Override
    public void onSelectionChanged() {
        Set<Integer> selected = adapter.getSelectedList();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            boolean shouldSelect = selected.contains(i);
            if (view.isSelected() != shouldSelect) {
                view.setSelected(shouldSelect);
            }
        }
    }

    private void onTagTapped(View view, int position) {
        if (onTagClickListener != null && !onTagClickListener.onTagClick(view, position, this)) {
            return;
        }
        if (onSelectListener == null || adapter == null) {
            return;
        }
        Set<Integer> selected = adapter.getSelectedList();
        if (selected.contains(position)) {
            selected.remove(position);
        } else {
            if (!onSelectListener.isMultiSelect()) {
                return;
            }
            selected.add(position);
        }
        adapter.setSelectedList(selected);
        onSelectListener.onSelected(selected, position);
    }
}
