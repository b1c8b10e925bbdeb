/*
 * Shows one possibly very large image from a URL in a zoomable view that decodes it in tiles.
 * initViews sets the zoom limits, logs a view event and switches the host, which must be a
 * BaseActivity, to full screen. loadData downloads the image to a local file inside an Rx chain
 * and passes the file to showImage.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.base.BaseActivity;
import com.alex.e.base.BaseFragment;
import com.alex.app.misc.ValueSubscriber;
import com.alex.app.util.EventTracker;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.RxSchedulers;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;

public class LongImageFragment extends BaseFragment {

    @BindView(R.id.large)
    SubsamplingScaleImageView mLarge;

    public static LongImageFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("0", url);
        LongImageFragment fragment = new LongImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Zoom is limited to between 1x and 6x.
        mLarge.setMaxScale(6f);
        mLarge.setMinScale(1f);

        EventTracker.onEvent(getContext(), "large_image_view", "超大图浏览");
        ((BaseActivity) getActivity()).enterFullScreen();
    }

    @Override
    protected void loadData() {
        String url = getArguments().getString("0");
        // Without a URL nothing is requested and the view stays empty.
        if (url != null) {
            Observable.just(url)
                    .map(new Function<String, File>() {
                        @Override
                        public File apply(String value) throws Exception {
                            // The download runs inside map, so it executes wherever
                            // applySchedulers places upstream work.
                            return ImageUtils.downloadImageFile(getContext(), value);
                        }
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ValueSubscriber() {
                        @Override
                        public void next(Object value) {
                            showImage((File) value);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });
        }
    }

    /**
     * An exception from setImage is printed and swallowed, which leaves the view empty.
     */
    private void showImage(File imageFile) {
        try {
            mLarge.setImage(ImageSource.uri(imageFile.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_long_image;
    }
}
