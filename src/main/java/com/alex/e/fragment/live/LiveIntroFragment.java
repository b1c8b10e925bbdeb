/*
 * Shows a live room's introduction: the host name, a line of detail text, an image and an HTML
 * body. Arguments are read and texts set in initViews, while the image and HTML are loaded in
 * loadData, which setLazy(true) in onCreate makes lazy. No presenter is used, so createPresenter
 * returns null.
 */
package com.alex.e.fragment.live;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alex.e.R;
import com.alex.e.binding.FragmentLiveIntroBinding;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.ui.base.BaseBindingFragment;
import com.alex.app.util.ImageUtils;

public class LiveIntroFragment extends BaseBindingFragment<HostViewPresenter, FragmentLiveIntroBinding> {

    /**
     * Stored under keys "0" to "3", matching the reads in initViews.
     */
    public static LiveIntroFragment newInstance(String title, String imageUrl, String detail,String htmlContent) {
        Bundle args = new Bundle();
        args.putString("0", title);
        args.putString("1", imageUrl);
        args.putString("2", detail);
        args.putString("3", htmlContent);
        LiveIntroFragment fragment = new LiveIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept as fields because initViews reads them from the arguments and loadData uses them later.
     */
    String imageUrl,htmlContent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_intro;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLazy(true);
    }

    @Override
    protected HostViewPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        String title = args.getString("0");
        imageUrl = args.getString("1");
        String detail = args.getString("2");
        htmlContent = args.getString("3");
        binding.chatCommon.name.setTextColor(Color.BLACK);
        binding.chatCommon.name.setText(title);
        binding.chatCommon.qianming.setText(detail);
    }

    @Override
    protected void loadData() {
        ImageUtils.loadImage(imageUrl,binding.chatCommon.icon);
        // Loads the HTML with a null base URL as UTF-8 text.
        binding.webView.loadDataWithBaseURL(null, htmlContent, "text/html; charset=utf-8", "UTF-8",
                                      null);
    }
}
