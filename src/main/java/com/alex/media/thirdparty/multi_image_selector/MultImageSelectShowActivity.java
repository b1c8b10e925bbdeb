/*
 * Shows a full-screen, swipeable preview of a list of images and lets the user mark or unmark each
 * one, up to a limit, then returns the chosen file paths to the caller. Input is read once from
 * the PreviewDataHolder singleton in initData, so that holder must be filled before the activity
 * starts. The pager draws pages through a small pool of PhotoView objects reused by position, and
 * a tap on any photo slides the toolbar and bottom bar out of view or back in. The commit button
 * returns OK with the paths when at least one image is chosen, while back navigation returns
 * CANCELED but still carries the current paths under "select_result".
 */
package com.alex.media.thirdparty.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alex.e.R;
import com.alex.e.thirdparty.multi_image_selector.bean.Image;
import com.alex.e.thirdparty.multi_image_selector.preview.PreviewDataHolder;
import com.alex.e.thirdparty.photoview.PhotoView;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ImageUtils;
import com.alex.e.view.HackyViewPager;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图片预览
 */
public class MultImageSelectShowActivity extends AppCompatActivity {

    /**
     * Upper bound for selectedImages; initData replaces it with the holder's value, so 9 applies
     * only before that.
     */
    private int maxCount = 9; //最多选择图片数

    private ArrayList<Image> images = new ArrayList<>(); //所有图片
    /**
     * Membership is decided by equal path strings, not by object identity; see isSelected and
     * toggleSelection.
     */
    private ArrayList<Image> selectedImages = new ArrayList<>(); //被选中的图片
    /**
     * Rebuilt from selectedImages by fillResultPaths just before each result is set.
     */
    private ArrayList<String> resultPaths = new ArrayList<>(); //返回的图片结果数组


    private HackyViewPager viewPager;
    private Button commitButton;
    private ImageView selectedIcon;
    private LinearLayout selectLayout;
    private Toolbar toolbar;
    private RelativeLayout bottomLayout;

    private int startPosition = 0;

    /**
     * Pool of four PhotoViews created in initData and shared with the adapter, which maps page
     * positions onto it modulo its size.
     */
    private ArrayList<View> views = null;
    private ImagePagerAdapter adapter;
    private int currentPosition = 0;

    public static Intent newIntent(Context context) {
        return new Intent(context, MultImageSelectShowActivity.class);
    }


    private void initToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.BLACK);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        viewPager = (HackyViewPager) findViewById(R.id.vp);
        commitButton = (Button) findViewById(R.id.commit);
        selectedIcon = (ImageView) findViewById(R.id.iv_selected);
        selectLayout = (LinearLayout) findViewById(R.id.ll_select);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // setData must run before the adapter is created, because getCount and instantiateItem
        // read images.
        setData(PreviewDataHolder.getInstance().getImages(), PreviewDataHolder.getInstance().getSelectedImages());
        maxCount = PreviewDataHolder.getInstance().getMaxCount();


        startPosition = PreviewDataHolder.getInstance().getPosition();

        // Four views are enough only while no more than four pages are attached to the pager at
        // once; otherwise two positions that differ by a multiple of four would claim the same
        // view.
        for (int i = 0; i < 4; i++) {
            addPhotoView();
        }

        adapter = new ImagePagerAdapter(views);

        viewPager.setAdapter(adapter);
        // The jump happens after the adapter is attached, so the pager has items to move to. The
        // listener is only added later in initListeners, so this jump does not fire
        // onPageSelected, hence the explicit updates that follow.
        viewPager.setCurrentItem(startPosition);
        //初始化提交按钮状态
        updateCommitButton();

        updateTitle();

        //初始化页面状态
        updateSelectedIcon(isSelected(startPosition));


    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateSelectedIcon(isSelected(position));
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the activity finishes as cancelled and sends no data.
                if (selectedImages != null && selectedImages.size() > 0) {
                    Intent intent = new Intent();
                    fillResultPaths();
                    intent.putStringArrayListExtra("select_result"
                            , resultPaths);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            }
        });

        // Tapping the select area toggles the image on the current page, then refreshes both the
        // icon and the count on the commit button so they match the new state.
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(viewPager.getCurrentItem());
                updateSelectedIcon(isSelected(viewPager.getCurrentItem()));
                updateCommitButton();
            }
        });
    }

    private void addPhotoView() {
        if (views == null) {
            views = new ArrayList<>();
        }
        PhotoView ph = new PhotoView(this);
        ph.setBackgroundColor(Color.BLACK);
        ph.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Every pooled photo view toggles the toolbar and bottom bar when tapped.
        ph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logMessage("toggleFullscreen");
                toggleBars();
            }
        });

        views.add(ph);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();

        // The content view is set before the init steps because they all look up views. initViews
        // must also come before initData, which uses viewPager and commitButton.
        setContentView(R.layout.mis_activity_show);


        //初始化Toolbar
        initToolbar();

        //初始化控件
        initViews();

        //初始化数据
        initData();

        //初始化监听
        initListeners();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // onBackPressed below replaces this result with a cancelled one that also carries
                // the current paths, so the caller still receives them.
                setResult(RESULT_CANCELED);
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 更新提交按钮状态
     */
    private void updateCommitButton() {
        int count;
        // The button is enabled only when at least one image is selected. Its label is built from
        // the done text, the count and the limit, for example count 3 with maxCount 9.
        if (selectedImages != null && selectedImages.size() > 0) {
            count = selectedImages.size();
            commitButton.setEnabled(true);
        } else {
            commitButton.setText(R.string.mis_action_done);
            commitButton.setEnabled(false);
            count = 0;
        }
        commitButton.setText(getString(R.string.mis_action_button_string,
                getString(R.string.mis_action_done), count, maxCount));

    }

    /**
     * 更新标题
     */
    public void updateTitle() {
        // Shows the 1-based page number over the total; for example, current item 2 of 10 images
        // gives 3/10.
        toolbar.setTitle((viewPager.getCurrentItem() + 1) + "/" + images.size());
        setSupportActionBar(toolbar);
    }

    /**
     * 填充数据
     */
    public void setData(List<Image> images, List<Image> selectedImages) {
        // Copies into this activity's own lists, so later toggles change only these. A null
        // argument leaves the matching list empty.
        this.images.clear();
        this.selectedImages.clear();
        if (images != null) {
            this.images.addAll(images);
        }
        if (selectedImages != null) {
            this.selectedImages.addAll(selectedImages);
        }
    }

    /**
     * 更新选择按钮:根据是否已被选择
     */
    public void updateSelectedIcon(boolean isSelected) {
        if (isSelected) {
            selectedIcon.setImageResource(R.drawable.mis_btn_selected);
        } else {
            selectedIcon.setImageResource(R.drawable.mis_btn_unselected);
        }
    }

    /**
     * 判断position位置的图片是否已经被选择
     */
    public boolean isSelected(int position) {
        // An empty image list gives false; otherwise position must be a valid index into images,
        // or get throws.
        if (images == null || images.size() == 0) {
            return false;
        }
        String imagePath = images.get(position).path;
        Iterator<Image> iterator = selectedImages.iterator();
        while (iterator.hasNext()) {
            // TextUtils.equals also treats two null paths as equal, so the match never depends on
            // the Image instances being the same.
            if (TextUtils.equals(imagePath, iterator.next().path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得选择图片的路径
     */
    public void fillResultPaths() {
        resultPaths.clear();
        for (Image image : selectedImages) {
            resultPaths.add(image.path);
        }
    }

    /**
     * 切换选择状态
     */
    public void toggleSelection(int position) {
        // There are three outcomes, in this order. An already selected path is removed. When the
        // selection is full, the limit toast is shown and nothing changes. Otherwise the image is
        // added only if ImageUtils.isImageValid accepts its path.
        Image image = images.get(position);
        String imagePath = image.path;

        //如果包含,就删除
        for (int i = 0; i < selectedImages.size(); i++) {
            Image selected = selectedImages.get(i);
            if (TextUtils.equals(imagePath, selected.path)) {
                // Returning at once stops the loop over a list that was just changed, so at most
                // one matching entry is removed.
                selectedImages.remove(selected);

                return;
            }
        }

        //如果选择最大数已达到
        if (maxCount == selectedImages.size()) {
            Toast.makeText(this, R.string.mis_msg_amount_limit, Toast.LENGTH_SHORT).show();
            return;
        }

        //添加到选择列表
        if (ImageUtils.isImageValid(image.path)) {
            selectedImages.add(image);
        }

    }


    public void toggleBars() {

        if (bottomLayout != null) {
            // visibility holds the bar's current state. VISIBLE makes both bars slide off by their
            // own height and then hides them; any other state slides them back in and shows them.
            int visibility = (bottomLayout.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE;

            //底部操作条显示或者收起
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0F,
                    Animation.RELATIVE_TO_SELF, 0F,
                    Animation.RELATIVE_TO_SELF, (visibility == View.VISIBLE) ? 0 : 1,
                    Animation.RELATIVE_TO_SELF, (visibility == View.VISIBLE) ? 1 : 0);
            animation.setDuration(300);
            bottomLayout.startAnimation(animation);
            bottomLayout.setVisibility((visibility == View.VISIBLE) ? View.GONE : View.VISIBLE);
            //toolbar显示或者隐藏
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0F,
                    Animation.RELATIVE_TO_SELF, 0F,
                    Animation.RELATIVE_TO_SELF, (visibility == View.VISIBLE) ? 0 : -1,
                    Animation.RELATIVE_TO_SELF, (visibility == View.VISIBLE) ? -1 : 0);
            animation.setDuration(300);
            // The toolbar uses -1 so it leaves and returns through the top edge, mirroring the
            // bottom bar's downward slide.
            toolbar.startAnimation(animation);
            toolbar.setVisibility((visibility == View.VISIBLE) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        fillResultPaths();
        intent.putStringArrayListExtra("select_result", resultPaths);
        // The result is cancelled, but the intent still holds the paths as they stand, so the
        // caller can see selection changes made before leaving.
        setResult(Activity.RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    /**
     * Pager adapter over images that renders each page with a pooled PhotoView. The field count is
     * the pool size, not the page count; getCount takes the page count from images.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<View> views;
        private int count;

        public ImagePagerAdapter(ArrayList<View> views) {
            this.views = views;
            // count stays 0 for a null pool, and position % count would then throw, so the pool
            // must not be empty.
            count = views == null ? 0 : views.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((HackyViewPager) container).removeView((PhotoView) views.get(position % count));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and re-create every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Page 5 with a pool of four uses views[1]. The old image is cleared first so a reused
            // view does not show the previous picture while Glide loads the file.
            PhotoView iv = (PhotoView) views.get(position % count);
            iv.setImageResource(0);

            File file = new File(images.get(position).path);
            Glide.with(MultImageSelectShowActivity.this).
                    load(file).
                    placeholder(R.drawable.mis_default_error).
                    error(R.drawable.mis_default_error).
                    fitCenter().
                    into(iv);


            ((HackyViewPager) container).addView(iv, 0);

            return iv;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are identified by the PhotoView that instantiateItem returns.
            return view == obj;
        }
    }

}
