/*
 * Demo screen with a six-page ViewPager, each page showing the same logo image, whose page
 * transition changes on each button press. initViews installs the adapter and starts with the
 * scale transformer. onViewClicked advances transformerIndex through six cases and installs a new
 * transformer each time, so repeated presses cycle through all six.
 */
package com.alex.e.fragment.misc;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.base.BaseFragment;
import com.alex.e.thirdparty.transformer.CubePageTransformer;
import com.alex.e.thirdparty.transformer.RotatePageTransformer;
import com.alex.e.thirdparty.transformer.ScalePageTransformer;
import com.alex.e.thirdparty.transformer.StackPageTransformer;
import com.alex.e.thirdparty.transformer.ZoomOutPageTransformer;

import org.lasque.tusdk.core.utils.anim.DepthPageTransformer;

public class ViewpagerAnimationFragment extends BaseFragment {
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.bt_ok)
    Button btOk;

    public static ViewpagerAnimationFragment newInstance() {

        Bundle args = new Bundle();

        ViewpagerAnimationFragment fragment = new ViewpagerAnimationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_viewpager_animation;
    }

    @Override
    protected void initViews() {
        vp.setAdapter(new ImagePagerAdapter());
        // Three pages on each side of the current one stay alive, so neighbouring pages exist
        // while a transform animates them. Pages are set 60 pixels apart.
        vp.setOffscreenPageLimit(3);
        vp.setPageMargin(60);

        // Passing true draws pages from last to first, which transformers that stack or overlap
        // pages rely on.
        vp.setPageTransformer(true, new ScalePageTransformer());
    }

    @Override
    protected void loadData() {

    }

    /**
     * Counts button presses modulo 6. It starts at 0 even though the first transformer installed
     * is the scale one.
     */
    int transformerIndex = 0;

    @OnClick(R.id.bt_ok)
    public void onViewClicked() {
        // Increments first, then takes the remainder. The first press sets 1 and picks
        // DepthPageTransformer, the fifth sets 5 and returns to scale, and the sixth wraps to 0
        // for zoom-out.
        switch (transformerIndex = ++transformerIndex % 6) {
            case 0:
                vp.setPageTransformer(true, new ZoomOutPageTransformer());
                break;
            case 1:
                vp.setPageTransformer(true, new DepthPageTransformer());
                break;
            case 2:
                vp.setPageTransformer(true, new RotatePageTransformer());
                break;
            case 3:
                vp.setPageTransformer(true, new StackPageTransformer());
                break;
            case 4:
                vp.setPageTransformer(true, new CubePageTransformer());
                break;
            case 5:
                vp.setPageTransformer(true, new ScalePageTransformer());
                break;
        }
    }

    /**
     * Builds pages on demand. instantiateItem creates a new ImageView each time and destroyItem
     * removes it, and the returned view itself is the key that isViewFromObject compares.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        public ImagePagerAdapter() {
        }

        @Override
        public int getCount() {
            // Fixed at six pages, all showing the same logo.
            return 6;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView item = new ImageView(getActivity());

            item.setScaleType(ImageView.ScaleType.FIT_XY);
            item.setImageResource(R.mipmap.logo);

            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
