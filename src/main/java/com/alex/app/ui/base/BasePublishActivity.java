/*
 * Base screen for publishing content, with a title bar, a send button and an image grid driven by
 * a presenter. onCreate fixes the order of setup: layout and ButterKnife binding, presenter
 * creation, state restore from the intent, then initViews. initViews needs the presenter for the
 * grid adapter, and presenter.onCreate runs last, after every view is wired.
 */
package com.alex.app.ui.base;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alex.e.R;
import com.alex.e.j.presenter.ListPresenter;
import com.alex.e.ui.view.PublishView2;
import com.alex.app.util.ImageLoader;

public abstract class BasePublishActivity<T extends ListPresenter> extends BaseActivityV2 implements View.OnClickListener, PublishView2 {
    protected GridView gridImages;

    protected T presenter;

    protected TextView rightButton, titleView;

    @Override
    public void setButtonText(String text) {
        rightButton.setText(text);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it takes effect before the base activity sets itself up.
        disInitialSwipeBack();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        presenter = createPresenter();
        // The presenter always gets a bundle to restore from: the intent's "bundle" extra when it
        // exists, otherwise an empty Bundle, so onCreateState never receives null.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null)
            presenter.onCreateState(getIntent().getBundleExtra("bundle"));
        else
            presenter.onCreateState(new Bundle());
        initViews();
        presenter.onCreate();
    }

    @Override
    protected void onDestroy() {
        ImageLoader.release();
        super.onDestroy();
    }

    protected abstract T createPresenter();

    protected abstract int getLayoutId();

    private void initGridView() {
        gridImages.setAdapter(presenter.getAdapter());
        gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap on a grid cell passes its position to the presenter's onPageChanged.
                presenter.onPageChanged(position);
            }
        });
        gridImages.setVisibility(View.VISIBLE);
    }

    protected void initViews() {
        rightButton = (TextView) findViewById(R.id.right2);
        rightButton.setOnClickListener(this);
        rightButton.setText("发送");
        rightButton.setVisibility(View.VISIBLE);
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.right).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title);
        gridImages = (GridView) findViewById(R.id.gv_images);
        // A color of 0 is fully transparent, so tapped cells show no selection highlight.
        gridImages.setSelector(new ColorDrawable(0));
        // Must come after gridImages is looked up and after createPresenter, because it reads the
        // presenter's adapter.
        initGridView();
    }
}
