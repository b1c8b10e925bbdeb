package com.alex.e.g.feature;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.publish.ImagePickerAdapter;
import com.alex.e.j.contract.ForumListView;
import com.alex.e.g.base.ContextPresenter;
import com.alex.app.util.ActivityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ListUtil;
import com.alex.app.util.PathCollector;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for picking & attaching images to a list.
 */

public class ImagePickPresenter extends ContextPresenter<ForumListView> {
    /**
     * The adapter backing the picker list. Its item list may hold an "add" entry besides the image
     * paths.
     */
    public ImagePickerAdapter picker;

    /**
     * This initializes a new instance of ImagePickPresenter with the specified ForumListView.
     * @param view the view to init picker with.
     * @param maxItems the maximum number of items
     */
    public ImagePickPresenter(ForumListView view, int maxItems, ImagePickerAdapter.OnAddClickListener addClickListener) {
        // Both constructors hand maxItems and the add-click listener straight to the adapter. The
        // presenter keeps no limit of its own except the fixed cap of 9 in pickImages.
        super(view);
        picker = new ImagePickerAdapter(maxItems, addClickListener);
    }

    /**
     * This initializes a new instance of ImagePickPresenter with the specified ForumListView.
     * @param view the view to init picker with.
     * @param imagePaths the list of image paths to add
     * @param maxItems the maximum number of items
     */
    public ImagePickPresenter(ForumListView view, List<String> imagePaths, int maxItems, ImagePickerAdapter.OnAddClickListener addClickListener) {
        super(view);
        picker = new ImagePickerAdapter(maxItems, imagePaths, addClickListener);
    }

    /**
     * Opens the image editor to replace the image at the specified position.
     * @param index the index of the image
     */
    public void replaceImage(final int index) {
        // index is into getItems(), so it must be a real image entry and not the "add" entry. The
        // callback runs only for a non-empty result and uses only the first path.
        ImageUtils.editImage(getActivity(), picker.getItems().get(index), new PathCollector() {
            @Override
            public void getPaths(List<String> paths) {
                if (!ListUtil.isEmpty(paths)) {
                    // pass the edited image path back to the view
                    view.showItemError(index, paths.get(0));
                    view.showEmpty();
                }
            }
        });
    }

    /**
     * Updates the image with the specific path to a new path.
     * @param index the index of the image to update
     * @param replacePath the path of the image to replace
     */
    public void updateImagePath(int index, String replacePath) {
        picker.updateItem(index, replacePath);
        view.showEmpty();
    }

    /**
     * Adds the specified image to the paths of the picker.
     * @param path the path to add
     */
    public void addImage(String path) {
        picker.addItem(path);
        view.showEmpty();
    }

    /**
     * Adds the specified images to the list of images.
     * @param paths the path to add
     */
    public void addImages(List<String> paths) {
        picker.appendItems(paths);
        view.showEmpty();
    }

    /**
     * Removes the image at the specified index.
     * @param position the index to remove
     */
    public void removeImage(int position) {
        // A position at or past the end is skipped without error, but the view is still refreshed.
        if (position < picker.getItems().size()) {
            picker.removeItem(position);
        }
        view.showEmpty();
    }

    /**
     * Passes the specified path to the picker model.
     * @param path the image path
     */
    public void removeImagePath(String path) {
        picker.setSingleItem(path);
        view.showEmpty();
    }

    /**
     * Shows a dialog displaying the options for previewing, editing
     * or removing the image at the specified position.
     * @param position the index of the image item
     */
    public void showImageOptions(final int position) {
        // if the item is the add button, pick images instead
        if (TextUtils.equals(getImageItems().get(position), "add")) {
            // Tapping the "add" entry opens the multi-picker instead of the options dialog.
            pickImages();
        } else {
            // editing is only offered when the image editor can be used
            String[] imageOptions = ImageUtils.canUseTuSdk()
                    ? new String[] {"预览", "编辑美化", "删除"}
                    : new String[] {"预览", "删除"};

            // shift the index to the left by one if there's an addImage button
            final int index = picker.hasAddButton() ? position - 1 : position;
            // open another dialog showing the image options
            DialogUtils.showListDialog(getContext(), imageOptions, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the row in the options list, so row 1 means edit when the editor is
                    // available and delete otherwise. Row 2 can only occur with three options.
                    // Replace and delete use the unshifted position.
                    switch (which) {
                        case 0:
                            previewImage(index);
                            break;
                        case 1:
                            if (ImageUtils.canUseTuSdk()) {
                                replaceImage(position);
                            } else {
                                removeImage(position);
                            }
                            break;
                        case 2:
                            removeImage(position);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Open the image preview activity to preview the image at the specified position.
     * @param position the position to preview
     */
    public void previewImage(int position) {
        // The cast needs the picker to return an ArrayList, because the intent takes one.
        ActivityUtil.startActivity(getActivity(),
                ImageViewPagerActivity.newIntentFromUrls(getActivity(), position,
                        (ArrayList<String>) picker.getImagePaths(), false, false), null);
    }

    /**
     * Returns the paths currently contained in the picker model.
     * @return the list of image paths
     */
    public ArrayList<String> getSelectedPaths() {
        // Same ArrayList cast as in previewImage. The caller gets whatever list object the picker
        // returns.
        return (ArrayList<String>) picker.getImagePaths();
    }

    /**
     * Returns the items currently contained in the picker model.
     * @return the list of items
     */
    public ArrayList<String> getImageItems() {
        // Items can include the "add" entry, so this list may be one longer than
        // getSelectedPaths().
        return (ArrayList<String>) picker.getItems();
    }

    /**
     * Returns number of images in the picker currently.
     * @return the image count
     */
    public int getImageCount() {
        // Counts real images only, not the "add" entry.
        return picker.getImagePaths().size();
    }

    /**
     * Picks a single image.
     */
    public void pickSingleImage() {
        // Only the first returned path reaches the view, and only when the result is non-empty.
        ImageUtils.openCamera(getActivity(), new PathCollector() {
            @Override
            public void getPaths(List<String> paths) {
                if (!ListUtil.isEmpty(paths)) {
                    view.showMessage(paths.get(0));
                    view.showEmpty();
                }
            }
        });
    }

    /**
     * Picks multiple images, at most 9 in total.
     */
    public void pickImages() {
        // if already contains max number of allowed images, display a message and return
        if (picker.getImagePaths().size() >= 9) {
            // The cap of 9 is fixed here and does not read the maxItems given to the constructor.
            ToastUtil.show("最多只能上传9张图片");
            return;
        }

        // the number of images that may still be picked
        int maxImages = 9 - picker.getImagePaths().size();
        ImageUtils.pickImages(getActivity(), maxImages, new PathCollector() {
            @Override
            public void getPaths(List<String> paths) {
                // Paths go to the view unchecked, so an empty or null result is passed through as
                // is.
                view.showItems(paths);
                view.showEmpty();
            }
        });
    }

    public BaseRecyclerAdapter getPickerModel() {
        return picker;
    }
}
