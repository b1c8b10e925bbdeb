/*
 * Base for dialog fragments whose dialog is an AlertDialog built around a content layout.
 * onCreateDialog gets the theme, inflates the content, lets the subclass set up the builder, then
 * sets the content as the builder's view and creates the dialog. Content bound by ButterKnife is
 * unbound in onDestroy, and the lifecycle methods log through LogUtil.
 */
package com.alex.e.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alex.e.R;
import com.alex.app.net.ViewLifecycleProvider;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.LogUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

public abstract class BaseDialogFragment extends com.trello.rxlifecycle2.components.support.RxDialogFragment
        implements ViewLifecycleProvider {

    private Unbinder unbinder;

    /**
     * Theme handed to the alert builder; while transparent is false this is 0.
     */
    protected int getThemeResId() {
        return transparent ? R.style.Transparent_Dialog : 0;
    }

    /**
     * Inflated without a parent, so layout_ attributes on the layout's root are not applied. A
     * subclass that overrides this to inflate another way, as BindingDialogFragment does, leaves
     * unbinder unset.
     */
    @NonNull
    protected View inflateContentView(LayoutInflater inflater) {
        View view = inflater.inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void setupDialog(AlertDialog.Builder builder);

    private boolean transparent;  // whether use transparent style

    /**
     * Rx streams composed with this transformer end when the fragment's view is destroyed.
     */
    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroyView() {
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.logFragmentLifecycle("onActivityCreated " + this.toString());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logFragmentLifecycle("onCreate " + this.toString());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtil.logFragmentLifecycle("onCreateDialog " + this.toString());
        // setupDialog runs after the content is inflated and bound, so it can use bound views, and
        // before setView and create.
        AlertDialog.Builder builder = DialogUtils.newAlertBuilder(getActivity(), getThemeResId());
        View view = inflateContentView(getActivity().getLayoutInflater());
        setupDialog(builder);
        builder.setView(view);
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.logFragmentLifecycle("onCreateView " + this.toString());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logFragmentLifecycle("onDestroy " + this.toString());
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.logFragmentLifecycle("onStart " + this.toString());
    }

    public interface StringCallback{
        void onValue(String value);
    }

}
