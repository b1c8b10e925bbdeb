/*
 * Binds ThreadPublishActivity's view fields and click handling in the ButterKnife style. The
 * constructor looks up sixteen views by id in the given root, casts them and stores them in the
 * activity's fields. Nine of those views also get a debouncing click listener that forwards to the
 * activity's onViewClicked, and those nine are kept here so unbind can remove their listeners.
 * unbind clears the activity's fields and may be called only once.
 */
package com.alex.e.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class ThreadPublishActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value means unbinding has already
     * happened.
     */
    private ThreadPublishActivity target;

    /**
     * These hold only the views that have click listeners, so that unbind can remove them even
     * after the activity's fields are cleared.
     */
    private View viewTitle;
    private View viewPage;
    private View viewLeft;
    private View viewRight2;
    private View viewLlTop;
    private View viewEtPublishTitle;
    private View viewIvPublishItemAdd;
    private View viewIvPublishAddface;
    private View viewContainer;

    @UiThread
    public ThreadPublishActivity_ViewBinding(final ThreadPublishActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onViewClicked'");
        target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
        viewTitle = view;
        // ButterKnife's DebouncingOnClickListener ignores a rapid repeat click, so each tap
        // reaches onViewClicked once; every bound view shares that one handler, which switches on
        // the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.page, "field 'page' and method 'onViewClicked'");
        target.page = Utils.castView(view, R.id.page, "field 'page'", ImageView.class);
        viewPage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
        target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
        viewLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.right2, "field 'right2' and method 'onViewClicked'");
        target.right2 = Utils.castView(view, R.id.right2, "field 'right2'", TextView.class);
        viewRight2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // right, px1, topBarParent and rvTop are only assigned, with no click listener, so unbind
        // does not need to keep them.
        target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
        target.px1 = Utils.findRequiredView(source, R.id.px1, "field 'px1'");
        target.topBarParent = Utils.findRequiredViewAsType(source, R.id.top_bar_parent, "field 'topBarParent'", RelativeLayout.class);
        target.rvTop = Utils.findRequiredViewAsType(source, R.id.rv_top, "field 'rvTop'", RecyclerView.class);
        // ll_top gets a click listener here, but onViewClicked has no case for its id, so its
        // clicks are ignored.
        view = Utils.findRequiredView(source, R.id.ll_top, "field 'llTop' and method 'onViewClicked'");
        target.llTop = Utils.castView(view, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        viewLlTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_publish_title, "field 'et_publish_title' and method 'onViewClicked'");
        target.et_publish_title = Utils.castView(view, R.id.et_publish_title, "field 'et_publish_title'", EditText.class);
        viewEtPublishTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_publish_item_add, "field 'ivPublishItemAdd' and method 'onViewClicked'");
        target.ivPublishItemAdd = Utils.castView(view, R.id.iv_publish_item_add, "field 'ivPublishItemAdd'", ImageView.class);
        viewIvPublishItemAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_publish_addface, "field 'ivPublishAddface' and method 'onViewClicked'");
        target.ivPublishAddface = Utils.castView(view, R.id.iv_publish_addface, "field 'ivPublishAddface'", ImageView.class);
        viewIvPublishAddface = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tools = Utils.findRequiredViewAsType(source, R.id.tools, "field 'tools'", LinearLayout.class);
        // The container is bound as mContainer, the field that holds the smiley picker; like
        // ll_top, its id has no case in onViewClicked.
        view = Utils.findRequiredView(source, R.id.container, "field 'mContainer' and method 'onViewClicked'");
        target.mContainer = Utils.castView(view, R.id.container, "field 'mContainer'", FrameLayout.class);
        viewContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThreadPublishActivity target = this.target;
        // A second call throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All sixteen view fields assigned in the constructor are set back to null.
        target.title = null;
        target.page = null;
        target.left = null;
        target.right2 = null;
        target.right = null;
        target.px1 = null;
        target.topBarParent = null;
        target.rvTop = null;
        target.llTop = null;
        target.et_publish_title = null;
        target.ivPublishItemAdd = null;
        target.ivPublishAddface = null;
        target.tools = null;
        target.mContainer = null;
        target.ll_list = null;
        target.scrollView = null;

        // Each of the nine click listeners is removed, and the reference to its view is dropped.
        viewTitle.setOnClickListener(null);
        viewTitle = null;
        viewPage.setOnClickListener(null);
        viewPage = null;
        viewLeft.setOnClickListener(null);
        viewLeft = null;
        viewRight2.setOnClickListener(null);
        viewRight2 = null;
        viewLlTop.setOnClickListener(null);
        viewLlTop = null;
        viewEtPublishTitle.setOnClickListener(null);
        viewEtPublishTitle = null;
        viewIvPublishItemAdd.setOnClickListener(null);
        viewIvPublishItemAdd = null;
        viewIvPublishAddface.setOnClickListener(null);
        viewIvPublishAddface = null;
        viewContainer.setOnClickListener(null);
        viewContainer = null;
    }
}
