/*
 * Backs an image picker grid whose list holds file paths plus a literal "add" placeholder tile.
 * mode 1 is editable and shows delete buttons. mode 2 is read-only and shows a play icon, and its
 * "add" tile reports taps to OnAddClickListener. Every change goes through ensureRecyclerView,
 * which keeps the placeholder at index 0 or drops it at the size limit, then refreshes the whole
 * grid. getImagePaths returns the list without the placeholder.
 */
package com.alex.e.publish;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.adapter.base.SpanAdapter;
import com.alex.app.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends SpanAdapter<String> {

    private OnAddClickListener listener2;
    /**
     * The list the grid shows: paths plus at most one "add" entry, kept at index 0 whenever it is
     * present.
     */
    private List<String>       items;
    /**
     * 1:可编辑模式 2：不可编辑模式
     */
    private int                mode;

    public ImagePickerAdapter(int mode, OnAddClickListener listener) {
        super(null);
        this.mode = mode;
        this.listener2 = listener;
        items = new ArrayList<>();
        items.add("add");//占位

        super.setList(items);
        setLayoutRes(R.layout.item_image_picker, R.layout.item_image_picker);
    }

    public ImagePickerAdapter(int mode, List<String> list, OnAddClickListener listener) {
        super(null);
        this.mode = mode;
        this.listener2 = listener;
        items = new ArrayList<>();
        items.add("add");//占位
        items.addAll(list);

        super.setList(items);
        setLayoutRes(R.layout.item_image_picker, R.layout.item_image_picker);
    }

    @Override
    public void putLayoutRes(int fromIndex, int toIndex) {
        int size = items.size();
        if (fromIndex >= size || toIndex >= size) return;
        if (TextUtils.equals(items.get(fromIndex), "add") || TextUtils.equals(items.get(toIndex),
                "add"))
            return;

        String item = data.remove(fromIndex);
        items.add(toIndex, item);
        notifyItemMoved(fromIndex, toIndex);
    }

    protected void bindImage(final BaseViewHolder holder, String str) {
        // Paths are read from items at this position, so items must stay aligned with adapter
        // positions.
        final int position = holder.getPosition();
        // In read-only mode, the row at position 1 is hidden.
        if (mode == 2 && position == 1) {//不可编辑,且为第一个
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            if (mode == 2) {//不可编辑
                final ImageView image = holder.c(R.id.iv_image);
                final ImageView play = holder.c(R.id.play);
                if (TextUtils.equals(str, "add")) {
                    image.setBackgroundResource(R.drawable.compose_more_app_add);
                    image.setImageBitmap(null);
                    play.setVisibility(View.GONE);
                    image.setClickable(true);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener2.onAddClick(position);
                        }
                    });
                } else {
                    ImageUtils.loadImage("file://" + items.get(position), image);
                    play.setVisibility(View.VISIBLE);
                    image.setClickable(false);
                }
            } else {//可编辑
                final ImageView image = holder.c(R.id.iv_image);
                final ImageView delete = holder.c(R.id.iv_delete);
                if (TextUtils.equals(str, "add")) {
                    ImageUtils.loadLocalImage(R.drawable.weibo_publish_jia, image);
                    delete.setVisibility(View.GONE);
                    // The add tile is hidden once it sits at position 9 or later.
                    if (position >= 9) {// 最多9张图，隐藏添加按钮
                        holder.itemView.setVisibility(View.GONE);
                    }
                } else {
                    ImageUtils.loadImage("file://" + items.get(position), image);
                    delete.setVisibility(View.VISIBLE);
                    // Only image tiles get the delete-button listener; the add tile hides its
                    // delete view.
                    holder.addOnClickListeners(R.id.iv_delete);
                }
            }
            bindClickListeners(holder);
        }
    }

    @Override
    protected void convert(com.alex.app.adapter.base.BaseViewHolder helper, Object item) {
        bindImage((BaseViewHolder) helper, (String) item);
    }

    @Override
    protected int getItemType(Object item) {
        return getTypeFor((String) item);
    }

    @Override
    public void setList(List list) {
        // 清除以前的数据
        items.clear();
        items.add("add");//占位
        // 添加新的数据
        items.addAll(list);
        ensureRecyclerView();
    }

    @Override
    public void removeItem(int position) {
        // Removing an image from a full list re-inserts the placeholder. For example, in mode 1,
        // nine paths go to eight, and "add" returns at index 0.
        items.remove(position);
        ensureRecyclerView();
    }

    public void appendItems(List<String> list) {
        items.addAll(list);
        ensureRecyclerView();
    }

    /** Replaces the image at position (an image entry, not the "add" entry) with path. */
    public void updateItem(int position, String path) {
        // Notifies only this row and skips ensureRecyclerView, so the placeholder is not
        // re-checked.
        items.set(position, path);
        notifyItemChanged(position);
    }

    public void addItem(String str) {
        items.add(str);
        ensureRecyclerView();
    }

    public void setSingleItem(String item) {
        items.clear();
        items.add("add");//占位
        items.add(item);
        ensureRecyclerView();
    }


    protected int getTypeFor(String str) {
        // The type depends only on mode, never on the path. Both types use the same layout.
        return mode == 2 ? 0 : 1;
    }

    public void ensureRecyclerView() {
        // In read-only mode, two entries lose their first "add", and an empty list gains a lone
        // "add". Any other non-empty list gets "add" inserted at index 0 if it is not already
        // there.
        if (mode == 2) {
            if (items.size() == 2) {
                items.remove("add");
            } else if (items.size() != 0) {
                if (!TextUtils.equals(items.get(0), "add")) items.add(0, "add");
            } else if (items.size() == 0) {
                items.add("add");
            }
        } else {
            // In mode 1, the placeholder is dropped only when the size is exactly 10. An empty
            // list is left empty.
            if (items.size() == 10) {
                items.remove("add");
            } else if (items.size() != 0) {
                if (!TextUtils.equals(items.get(0), "add")) items.add(0, "add");
            }
        }
        super.notifyDataSetChanged();
    }

    public interface OnAddClickListener {
        void onAddClick(int position);
    }

    public List<String> getItems() {
        // Returns the live list, placeholder included, so outside changes bypass
        // ensureRecyclerView.
        return items;
    }

    public boolean hasAddButton() {
        return items.contains("add");
    }

    public List<String> getImagePaths() {
        List<String> imagePaths = new ArrayList<>();
        // Works on a copy and removes only the first "add" entry.
        imagePaths.addAll(items);
        if (imagePaths.size() != 0) {
            imagePaths.remove("add");
        }
        return imagePaths;
    }
}
