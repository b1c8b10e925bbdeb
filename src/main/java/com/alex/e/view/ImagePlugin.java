/*
 * Builds a horizontal strip of picked image paths that ends in a sentinel "add" tile. From the
 * strip the user can pick more images, edit one in the TuSdk multiple-edit component, remove one
 * or reorder them by long-press drag, and the current list is reported to the listener. The paths
 * list and ImagePickerAdapter share the "add" convention: addPaths inserts before it,
 * getSelectedPaths strips it, and refreshCount re-appends or drops it. Picking, editing, removing
 * and clearing all end in refreshCount, which redraws, updates the count label and calls
 * deliverResult; a drag calls deliverResult directly.
 */
package com.alex.e.view;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.adapter.base.ItemViewHolder;
import com.alex.app.adapter.base.SpanAdapter;
import com.alex.e.base.BaseActivity;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ListUtil;
import com.alex.app.util.PathCollector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleFragment;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class ImagePlugin extends InputPlugin {

    private View rootView;
    private RecyclerView recyclerView;
    private TextView descView;

    /**
     * Builds the view at once, so the adapter exists before onShow, onClick or refreshCount
     * dereference it.
     */
    public ImagePlugin(BaseActivity activity, InputPluginContainer container) {
        super(activity, container);
        initView();
    }

    /**
     * Created lazily by getAdapter, which initView calls; the other methods use the field
     * directly, so initView must have run first.
     */
    ImagePickerAdapter adapter;
    /**
     * Image paths, with the "add" sentinel kept as the last entry once anything has been added.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Index of the item being edited; the editor callback writes its result here rather than at
     * the position passed to editImage.
     */
    private int selectedIndex = 0;
    /**
     * Caps how many images the picker is asked for and where the add tile gets hidden; default 9.
     */
    private int maxCount = 9;//最大添加数量

    public ImagePlugin(BaseActivity activity, InputPluginContainer container,
            List<String> cachedPaths) {
        super(activity, container);
        // Cached paths go in before initView, so the adapter built there starts with them and the
        // first refreshCount reports them.
        if (!ListUtil.isEmpty(cachedPaths)) { addPaths(cachedPaths); }
        initView();
    }

    @Override
    protected Drawable getIcon() {
        return loadDrawable(R.drawable.ic_input_plugin_image);
    }

    /**
     * On an empty list the results are appended and then "add"; otherwise they go in just before
     * the last entry, e.g. ["a","add"] plus ["b","c"] gives ["a","b","c","add"].
     */
    public void addPaths(List<String> results) {
        // 末尾的"add"项为添加按钮
        if (paths.size() == 0) {
            paths.addAll(results);
            paths.add("add");
        } else {
            paths.addAll(paths.size() - 1, results);
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Restores the sentinel if it is missing, then opens the picker straight away when nothing
        // is selected yet.
        if (!paths.contains("add")) {
            paths.add("add");
        }
        if (adapter.getSelectedPaths().size() == 0) { pickImages(); }
    }

    private TuSdkComponent.TuSdkComponentDelegate delegate;
    private TuEditMultipleComponent editComponent;

    /**
     * Does nothing when ImageUtils.canUseTuSdk is false. The delegate and component are built once
     * and reused, while the options are reapplied on each call: the edit goes to a temp file, not
     * the album, and temp files are auto-removed.
     */
    private void editImage(final int position) {
        if (!ImageUtils.canUseTuSdk()) { return; }
        if (delegate == null) {
            delegate = new TuSdkComponent.TuSdkComponentDelegate() {
                @Override
                public void onComponentFinished(TuSdkResult tuSdkResult, Error error,
                        TuFragment tuFragment) {
                    // A null result leaves the list unchanged; otherwise the edited file's path
                    // replaces the entry at selectedIndex and the strip is refreshed.
                    if (tuSdkResult != null) {
                        adapter.getData().set(selectedIndex, tuSdkResult.imageFile.getAbsolutePath());
                        refreshCount();
                    }
                }
            };
        }
        if (editComponent == null) {
            editComponent = TuSdkGeeV1.editMultipleCommponent(getActivity(), delegate);
        }
        TuEditMultipleOption option = editComponent.componentOption().editMultipleOption();
        option.setComponentClazz(TuEditMultipleFragment.class);
        option.setSaveToAlbum(false);
        option.setSaveToTemp(true);
        option.setRootViewLayoutId(TuEditMultipleFragment.getLayoutId());
        option.setAutoRemoveTemp(true);
        editComponent.setImage(BitmapFactory.decodeFile((String) adapter.getData().get(position)))
                .setAutoDismissWhenCompleted(true).showComponent();
    }

    /**
     * Inflates the strip, lays it out horizontally and binds the adapter and the drag helper. Its
     * final refreshCount puts the label and the listener in sync with any cached paths.
     */
    private void initView() {
        rootView = inflater.inflate(R.layout.input_plugin_image_picker_root, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.gv_images);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(getAdapter());
        adapter.a(new com.chad.library.a.a.b_2.a_2() {
            @Override
            public void a(com.chad.library.a.a.b_2 baseAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_image:
                        // Positions at or past the selected count can only be the trailing add
                        // tile, so a tap there opens the picker; e.g. with 3 images, position 3
                        // picks and positions 0 to 2 edit.
                        if (position >= getAdapter().getSelectedPaths().size()) {
                            pickImages();
                        } else {
                            // Set before editImage because the editor callback writes to
                            // selectedIndex.
                            selectedIndex = position;
                            editImage(position);
                        }
                        break;
                    case R.id.v_close:
                        // Followed by refreshCount so the add tile, the label and the listener
                        // reflect the change.
                        baseAdapter.c(position);
                        refreshCount();
                        break;
                    default:
                        break;
                }
            }
        });
        // Long-press drags reach ImagePickerAdapter.putLayoutRes through this callback.
        ItemDragCallback callback = new ItemDragCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        refreshCount();
    }

    /**
     * Leaves only the add tile and reports an empty selection.
     */
    public void clearAll() {
        adapter.getData().clear();
        adapter.getData().add("add");
        refreshCount();
    }

    public ImagePickerAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ImagePickerAdapter(paths);
        }
        return adapter;
    }

    /**
     * Ten entries means nine images plus the add tile, so the tile is dropped. Any other non-empty
     * list gets the tile back if its last entry is an image, e.g. after one of nine images is
     * removed. The method then redraws, writes the selected and remaining counts (maxCount 9 with
     * 4 selected shows 4 and 5) and reports through deliverResult.
     */
    public void refreshCount() {
        List<String> paths = adapter.getData();
        if (paths.size() == 10) {
            paths.remove("add");
        } else if (paths.size() != 0) {
            if (!TextUtils.equals(paths.get(paths.size() - 1), "add")) {
                paths.add("add");// 加一个号图为加号
            }
        }
        getAdapter().notifyDataSetChanged();
        int count = adapter.ensureRecyclerView();
        descView.setText("已选" + count + "张,还剩" + (maxCount - count) + "张可选");
        deliverResult();
    }

    /**
     * Acts only when a listener is set. The label becomes the image count, or null when nothing is
     * selected.
     */
    public void deliverResult() {
        if (listener != null) {
            Intent data = new Intent();
            // The cast holds because getSelectedPaths builds a new ArrayList.
            data.putStringArrayListExtra("result_images", (ArrayList<String>) adapter
                    .getSelectedPaths());
            if (adapter.getSelectedPaths().size() != 0) {
                setLabel("" + adapter.getSelectedPaths().size());
            } else {
                setLabel(null);
            }
            listener.onResult(data, this);
        }
    }

    /**
     * Adds the strip without opening the picker, unlike onClick.
     */
    public void attachView() {
        container.addView(rootView);
    }

    /**
     * Asks only for the remaining room, e.g. maxCount 9 with 3 selected requests up to 6; the
     * picked paths go in before the add tile and are then refreshed.
     */
    public void pickImages() {
        ImageUtils.pickImages(getActivity(), maxCount - adapter.getSelectedPaths().size(),
                new PathCollector() {
                    @Override
                    public void getPaths(List<String> results) {
                        addPaths(results);
                        refreshCount();
                    }
                });
    }

    /**
     * Opens the picker first when nothing is selected, then shows the strip in the container.
     */
    public void onClick() {
        if (adapter.getSelectedPaths().size() == 0) { pickImages(); }
        container.addView(rootView);
    }

    @Override
    public void onClick(View v) {
        onClick();
    }

    /**
     * Renders the path list, drawing the add tile differently from real images and applying drag
     * moves in putLayoutRes.
     */
    public class ImagePickerAdapter extends SpanAdapter<String> {
        @Override
        public void putLayoutRes(int from, int to) {
            // Called from ItemDragCallback.onMove. It ignores out-of-range positions and any move
            // that touches the add tile, which keeps the tile last, and otherwise swaps the two
            // entries and reports the new order.
            int size = data.size();
            if (from >= size || to >= size) { return; }
            if (TextUtils.equals(data.get(from), "add") || TextUtils.equals(data.get(to), "add")) {
                return;
            }
            Collections.swap(data, from, to);
            notifyItemMoved(from, to);
            deliverResult();
        }

        /**
         * Passes null to super, then sets the list separately; one item layout serves every entry.
         */
        public ImagePickerAdapter(List<String> data) {
            super(null);
            super.setList(data);
            setLayoutRes(new int[]{R.layout.item_input_plugin_image_picker});
        }

        protected void bindItem(ItemViewHolder helper, String item) {
            int position = helper.getPosition();
            ImageView image = (ImageView) helper.getView(R.id.iv_image);
            View closeView = helper.getView(R.id.v_close);
            // The add tile shows only a background and no close button, and it is hidden once its
            // position reaches maxCount; e.g. with maxCount 3 and three images it sits at position
            // 3 and is hidden.
            if (TextUtils.equals(item, "add")) {
                image.setImageResource(0);
                image.setBackgroundResource(R.drawable.btn_add_photo_n);
                closeView.setVisibility(View.GONE);
                helper.itemView.setVisibility(position >= maxCount ? View.GONE : View.VISIBLE);
            } else {
                helper.itemView.setVisibility(View.VISIBLE);
                ImageUtils.loadImage("file://" + item, image);
                closeView.setVisibility(View.VISIBLE);
                // The position is tagged on both views, using R.string.app_name as the key.
                closeView.setTag(R.string.app_name, position);
                image.setBackgroundResource(R.drawable.bg_add_photo);
                image.setTag(R.string.app_name, helper.getPosition());
            }
            // Click listeners for both ids are attached on every bind.
            helper.addOnClickListeners(new int[]{R.id.iv_image, R.id.v_close});
        }

        @Override
        protected void a(com.alex.app.adapter.base.BaseViewHolder helper, String item) {
            bindItem(((ItemViewHolder) helper), (String) item);
        }

        @Override
        protected int getItemType(Object obj) {
            return getPathItemType((String) obj);
        }

        protected int getPathItemType(String path) {
            return 0;
        }

        /**
         * Returns the count of real images, excluding the add tile.
         */
        public int ensureRecyclerView() {
            return getSelectedPaths().size();
        }

        /**
         * Works on a copy so the adapter data keeps its add tile; only the first "add" occurrence
         * is removed.
         */
        public List<String> getSelectedPaths() {
            List<String> list = new ArrayList<>();
            list.addAll(data);
            if (list.size() != 0) { list.remove("add"); }
            return list;
        }
    }

}
