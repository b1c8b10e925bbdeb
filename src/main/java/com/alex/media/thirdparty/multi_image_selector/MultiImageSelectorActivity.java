/*
 * The screen is built in code, then the gallery is read into a list and any default paths are
 * matched against it before the grid adapter is attached. The adapter and the click handler share
 * two lists: the gallery pictures and the current selection. A cell tap goes through onCellClick:
 * single and crop modes pick the picture at once through pick, and multi mode toggles the
 * selection within the cap. Every exit that returns pictures goes through deliver, which hands the
 * paths to the shared collector, sets the result and finishes. The preview screen sends its
 * selection back through onActivityResult.
 */
package com.alex.media.thirdparty.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.app.util.ImageUtils;
import com.alex.app.util.PathCollector;
import com.alex.app.util.ScreenUtils;
import com.alex.e.R;
import com.alex.e.thirdparty.multi_image_selector.bean.CropInfo;
import com.alex.e.thirdparty.multi_image_selector.bean.Image;
import com.alex.e.thirdparty.multi_image_selector.callback.ImageSelectCallbackHolder;
import com.alex.e.thirdparty.multi_image_selector.preview.PreviewDataHolder;
import com.alex.e.view.SquareImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's gallery, newest first, in a three-column grid. Extras (see
 * MultiImageSelectorBuilder): show_camera puts a camera cell first, max_select_count caps the
 * choice, default_list is chosen already, select_count_mode is 1 single (a tap picks), 2 multi
 * (taps toggle, "完成" picks, "预览" opens MultImageSelectShowActivity) or 3 crop (a tap picks and
 * the picture is cut to crop_info). The paths go to ImageSelectCallbackHolder's collector and back
 * as "select_result". The screen is built in code.
 */
public class MultiImageSelectorActivity extends AppCompatActivity {
    /**
     * Lets onActivityResult tell the preview's answer apart from other results.
     */
    private static final int REQUEST_PREVIEW = 100;

    /**
     * Kept in query order, newest first. When the camera cell is shown, grid position p maps to
     * images[p - 1].
     */
    private final List<Image> images = new ArrayList<>();
    /**
     * Holds entries of images. Membership is tested by path through contains and remove, not by
     * object identity.
     */
    private final List<Image> selected = new ArrayList<>();
    private boolean showCamera;
    private int maxCount;
    private int mode;
    private CropInfo cropInfo;
    /**
     * Created only in multi mode and null otherwise, which is why updateDoneButton checks for
     * null.
     */
    private TextView doneButton;
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras fall back to a camera cell, a cap of 9 and single mode. A missing
        // crop_info leaves cropInfo null, and pick then skips cropping.
        showCamera = intent.getBooleanExtra("show_camera", true);
        maxCount = intent.getIntExtra("max_select_count", 9);
        mode = intent.getIntExtra("select_count_mode", 1);
        cropInfo = (CropInfo) intent.getSerializableExtra("crop_info");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ScreenUtils.dpToPx(12.0F);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("图片");
        // Zero width with weight 1 lets the title take all the spare room, which pushes the
        // preview and done buttons to the end of the bar.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (mode == 2) {
            TextView preview = new TextView(this);
            preview.setText("预览");
            preview.setPadding(pad, 0, pad, 0);
            preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreview();
                }
            });
            bar.addView(preview);
            doneButton = new TextView(this);
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty selection does nothing here; the button is also disabled then.
                    if (!selected.isEmpty()) deliver(pathsOf(selected));
                }
            });
            bar.addView(doneButton);
        }
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(ScreenUtils.dpToPx(2.0F));
        grid.setVerticalSpacing(ScreenUtils.dpToPx(2.0F));
        // Zero height with weight 1 makes the grid fill whatever the bar leaves.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // This must run before the defaults are matched, because matching walks images. Default
        // paths that are not in the gallery are dropped, and the selection follows gallery order
        // rather than the order of the default list.
        loadImages();
        ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
        if (defaults != null) {
            for (Image image : images) {
                if (defaults.contains(image.path)) selected.add(image);
            }
        }
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        // Shows the count of any preselected pictures from the start.
        updateDoneButton();
    }

    /**
     * The gallery's pictures, newest first; entries whose file is gone are left out.
     */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Only the file path column is read, sorted by date added, newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With no cursor the list stays empty, and the grid shows at most the camera cell.
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) images.add(new Image(path));
            }
        } finally {
            cursor.close();
        }
    }

    private void onCellClick(int position) {
        if (showCamera && position == 0) {
            ImageUtils.openCamera(this, new PathCollector() {
                @Override
                public void getPaths(List<String> paths) {
                    // A photo taken with the camera is returned alone through pick, in every mode,
                    // without the current selection.
                    if (paths != null && !paths.isEmpty()) pick(paths.get(0));
                }
            });
            return;
        }
        // The camera cell shifts every picture by one. For example, with the camera shown,
        // position 1 is images[0].
        Image image = images.get(position - (showCamera ? 1 : 0));
        // Any mode other than 2, including crop mode, returns the tapped picture at once.
        if (mode != 2) {
            pick(image.path);
            return;
        }
        // The cap is checked only when adding. With maxCount 9 and 9 chosen, a tap on a new
        // picture shows the limit toast, while a tap on a chosen one still removes it.
        if (contains(selected, image)) {
            remove(selected, image);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, R.string.mis_msg_amount_limit, Toast.LENGTH_SHORT).show();
        } else {
            selected.add(image);
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    /**
     * One picture chosen in single or crop mode (or taken with the camera).
     */
    private void pick(String path) {
        // If cropping fails, nothing is delivered and the screen stays open.
        if (mode == 3 && cropInfo != null) {
            String cropped = crop(path);
            if (cropped == null) return;
            path = cropped;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        deliver(paths);
    }

    /**
     * Cuts the largest centred part of aspectX:aspectY out of the picture and scales it to
     * outputX x outputY (when given); the result is a JPEG in the cache. Null when the picture
     * cannot be read.
     */
    private String crop(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) return null;
        int width = source.getWidth();
        int height = source.getHeight();
        if (cropInfo.aspectX > 0 && cropInfo.aspectY > 0) {
            // The two ratios are compared by cross-multiplying in long, avoiding both division and
            // int overflow. For a 4000x3000 picture at 1:1, 4000 > 3000, so the width becomes
            // 3000. For a 1000x1000 picture at 16:9, 9000 is not greater than 16000, so the height
            // becomes 1000*9/16 = 562.
            if ((long) width * cropInfo.aspectY > (long) height * cropInfo.aspectX) {
                width = (int) ((long) height * cropInfo.aspectX / cropInfo.aspectY);
            } else {
                height = (int) ((long) width * cropInfo.aspectY / cropInfo.aspectX);
            }
        }
        // Half the leftover on each axis centres the cut: 500 px in from the left for 4000x3000 at
        // 1:1, and 219 px down for the 16:9 case.
        Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                width, height);
        // Scaling runs only when both output sizes are positive. It stretches the image to exactly
        // outputX x outputY, whatever the cut's ratio.
        if (cropInfo.outputX > 0 && cropInfo.outputY > 0) {
            result = Bitmap.createScaledBitmap(result, cropInfo.outputX, cropInfo.outputY, true);
        }
        // The millisecond time in the name keeps successive crops from overwriting each other in
        // the cache directory.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure returns null, which pick treats the same as an unreadable picture.
            return null;
        }
        return file.getAbsolutePath();
    }

    private void deliver(ArrayList<String> paths) {
        // The collector, when one is registered, receives the same list that goes into the result
        // intent, and it is told before the screen finishes.
        PathCollector collector = ImageSelectCallbackHolder.getInstance().getPathCollector();
        if (collector != null) collector.getPaths(paths);
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", paths);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void openPreview() {
        if (selected.isEmpty()) return;
        // The preview gets two copies of the selection, starting at index 0, so it cannot change
        // this screen's list directly.
        PreviewDataHolder.getInstance().setData(new ArrayList<>(selected), new ArrayList<>(selected), 0, maxCount);
        startActivityForResult(MultImageSelectShowActivity.newIntent(this), REQUEST_PREVIEW);
    }

    /**
     * The preview hands back the selection as it stood: confirmed (RESULT_OK) it is delivered,
     * otherwise it replaces the selection here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, or results without data, are ignored.
        if (requestCode != REQUEST_PREVIEW || data == null) return;
        ArrayList<String> paths = data.getStringArrayListExtra("select_result");
        if (paths == null) return;
        if (resultCode == RESULT_OK) {
            deliver(paths);
            return;
        }
        // The selection is rebuilt in gallery order, and any returned path that is not in the
        // gallery is dropped.
        selected.clear();
        for (Image image : images) {
            if (paths.contains(image.path)) selected.add(image);
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        if (doneButton == null) return;
        // The string resource is formatted with the done label, the count chosen and the cap.
        doneButton.setText(getString(R.string.mis_action_button_string, getString(R.string.mis_action_done),
                selected.size(), maxCount));
        doneButton.setEnabled(!selected.isEmpty());
    }

    private static ArrayList<String> pathsOf(List<Image> list) {
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : list) paths.add(image.path);
        return paths;
    }

    private static boolean contains(List<Image> list, Image image) {
        for (Image item : list) {
            if (item.path.equals(image.path)) return true;
        }
        return false;
    }

    /**
     * Only the first match is removed. Adding always checks contains first, so the list holds no
     * duplicate paths.
     */
    private static void remove(List<Image> list, Image image) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).path.equals(image.path)) {
                list.remove(i);
                return;
            }
        }
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the camera when it is shown.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell was built by this method, so child 0 is always the image and child 1
            // the mark; the casts below rely on that layout.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MultiImageSelectorActivity.this);
                SquareImageView imageView = new SquareImageView(MultiImageSelectorActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView);
                TextView mark = new TextView(MultiImageSelectorActivity.this);
                mark.setTextColor(Color.WHITE);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            ImageView imageView = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            if (showCamera && position == 0) {
                // The picture is cleared because a recycled cell may still hold one from an
                // earlier position.
                imageView.setImageDrawable(null);
                imageView.setBackgroundColor(Color.DKGRAY);
                mark.setText("拍照");
                return cell;
            }
            Image image = images.get(position - (showCamera ? 1 : 0));
            // Undoes the dark background in case this cell last served as the camera cell.
            imageView.setBackgroundColor(Color.TRANSPARENT);
            ImageUtils.loadImage(image.path, imageView);
            // The check mark appears only in multi mode; otherwise a recycled mark is cleared.
            mark.setText(mode == 2 && contains(selected, image) ? "✓" : "");
            return cell;
        }
    }
}
