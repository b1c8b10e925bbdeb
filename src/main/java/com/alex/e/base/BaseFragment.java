/*
 * Common fragment base on top of LazyLoadFragment. It keeps the host activity and registers with
 * the EventBus from onAttach to onDestroy, so onEvent can receive Result posts. It adds helpers
 * for the host's top-bar action, for login and for pushing fragments. It also handles returning
 * shared-element transitions: handleTransitionIntent stores the returned extras and resumes the
 * host's postponed enter transition. The exit callback set by setupSharedElementCallback then uses
 * the stored position to choose the shared view.
 */
package com.alex.e.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.eventbus.EventBus;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ViewLifecycleProvider;
import com.alex.e.ui.base.FragmentHost;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends LazyLoadFragment implements ViewLifecycleProvider, FragmentHost {
    protected Activity hostActivity;
    private Bundle transitionArgs;
    public boolean loaded = false;

    public interface FragmentListener {
        void onFragCallback(FragCallback callback);
        void onStringResult(String value);
    }

    protected View findSharedView(int position) {
        return null;
    }

    public void onFragmentDismiss() {

    }

    public void handleTransitionIntent(int requestCode, Intent data) {
        // The extras are copied into a new Bundle. The position comes from key "0", defaulting to
        // 0, and the shared-element callback reads the same key again later.
        transitionArgs = new Bundle(data.getExtras());
        int position = transitionArgs.getInt("0", 0);
        startPostponedTransition(transitionArgs, position);
    }

    protected void startPostponedTransition(Bundle args, int position) {
        getActivity().supportStartPostponedEnterTransition();
    }

    public void openFragment(BaseFragment fragment) {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.pushFragment(fragment);
    }

    public void setReady(boolean ready) {
        loaded = ready;
    }

    public void onFragmentShow() {

    }

    protected void setActionEnabled(boolean enable) {
        // Does nothing unless the host is a SimpleActivity. Enabling makes its right text
        // clickable in the dot_orange colour; disabling makes it unclickable in text_gray_new_99.
        if (getActivity() instanceof SimpleActivity) {
            TextView rightText = ((SimpleActivity)getActivity()).getRightText();
            if (enable) {
                rightText.setClickable(true);
                rightText.setTextColor(ContextCompat.getColor(getContext(), R.color.dot_orange));
            } else {
                rightText.setClickable(false);
                rightText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_new_99));
            }
        }
    }


    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroyView() {
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    /**
     * The host's top-bar action (SimpleActivity's right button); by default it goes to
     * onActionClick.
     */
    public void onPreDestroy() {
        onActionClick();
    }

    public void onActionClick() {
    }


    public void finishActivity() {
        getActivity().finish();
    }

    public void doLoginByActivity(boolean forResult) {
        Intent intent = LoginActivity.newIntent(getContext());
        // With forResult, the login screen reports back to onActivityResult with request code
        // 10001.
        if (forResult) {
            startActivityForResult(intent, 10001);
        } else {
            startActivity(intent);
        }
    }

    public boolean onBackPressed2() {
        return false;
    }

    protected void setupSharedElementCallback() {
        // Shared-element callbacks exist only from Lollipop on, so older devices keep the default
        // mapping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    super.onMapSharedElements(names, sharedElements);
                    // Runs only after handleTransitionIntent stored extras. The found view
                    // replaces every mapping under the name "share". Clearing transitionArgs makes
                    // the override apply to one return only. If findSharedView gives null, the
                    // default mapping stays.
                    if (transitionArgs != null) {
                        int position = transitionArgs.getInt("0", 0);
                        View sharedView = findSharedView(position);
                        if (sharedView != null) {
                            sharedElements.clear();
                            sharedElements.put("share", sharedView);
                        }
                        transitionArgs = null;
                    }
                }
            });
        }
    }

    public View getTopParentView() {
        return getView();
    }

    public void onEvent(Result result) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void refresh() {

    }

}
