/*
 * Base screen for composing a post with an image grid. onCreate sets the layout, creates the
 * presenter and passes it the intent's "bundle" extra, or an empty Bundle if there is none. It
 * then wires the title bar and a four-column image RecyclerView, and finally calls onStart2. The
 * presenter's adapter from getApi feeds the grid, and taps and child clicks go back to the
 * presenter. An ItemTouchHelper drag callback is built on that same adapter. The presenter can
 * change the send button's label through setSendText, and onDestroy clears the internal image
 * cache directory.
 */
package com.alex.e.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.SpanAdapter;
import com.alex.app.misc.SpaceItemDecoration;
import com.alex.e.presenter.BaseListPresenter;
import com.alex.e.ui.contract.PublishView;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ScreenUtils;
import com.alex.e.view.ItemDragCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class BasePublishActivity<T extends BaseListPresenter> extends BaseActivityV2 implements View.OnClickListener,PublishView{
    protected TextView titleView;
    protected TextView sendButton;
    protected RecyclerView imageList;
    protected T presenter;

    protected abstract int getLayoutId();

    protected abstract T createPresenter();

    /**
     * Needs the presenter to exist already, because initRecyclerView reads presenter.getApi().
     */
    protected void initViews() {
        sendButton = (TextView) findViewById(R.id.right2);
        sendButton.setOnClickListener(this);
        sendButton.setText("发送");
        sendButton.setVisibility(View.VISIBLE);
        findViewById(R.id.left).setOnClickListener(this);
        // The plain right slot is hidden and right2 serves as the send button.
        findViewById(R.id.right).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title);
        initRecyclerView();
    }

    protected void initItemDecoration(){
        // Gives 10dp of spacing between items, converted to pixels for the current screen.
        imageList.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(10F)));
    }

    protected void initRecyclerView(){
        imageList = (RecyclerView) findViewById(R.id.gv_images);
        imageList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        imageList.setAdapter(presenter.getApi());
        initItemDecoration();
        // The cast requires the presenter's adapter to be a SpanAdapter; any other adapter type
        // throws ClassCastException here.
        ItemDragCallback dragCallback = new ItemDragCallback((SpanAdapter) presenter.getApi());
        ItemTouchHelper helper = new ItemTouchHelper(dragCallback);
        helper.attachToRecyclerView(imageList);
        presenter.getApi().setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                presenter.onSelect(position);
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }
        });
        presenter.getApi().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the delete icon calls showPage for that position, and a click on any
                // other child view is treated as selecting the item.
                switch (view.getId()) {
                    case R.id.iv_delete:
                        presenter.showPage(position);
                        break;
                    default:
                        presenter.onSelect(position);
                        break;
                }
            }
        });

        imageList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so it takes effect before the base activity's own setup.
        disInitialSwipeBack();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        presenter = createPresenter();
        // The presenter always receives a non-null Bundle, so onInit never has to check for a
        // missing extra.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            presenter.onInit(getIntent().getBundleExtra("bundle"));
        } else {
            presenter.onInit(new Bundle());
        }
        // Order matters: the presenter must exist before initViews, and the views must exist
        // before onStart2.
        initViews();
        presenter.onStart2();
    }

    @Override
    protected void onDestroy() {
        // Clears cached images before the base teardown runs.
        ImageUtils.clearInternalCacheDir();
        super.onDestroy();
    }

    @Override
    public void setSendText(String text) {
        // Only valid once initViews has assigned sendButton.
        sendButton.setText(text);
    }
}
