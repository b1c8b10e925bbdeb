/*
 * Copies the feedback screen's four TextViews and two EditTexts from an inflated layout into
 * FeedbackFragment's fields, and clears them again. The constructor looks up each view by id under
 * source and assigns it at once, while unbind reverses this a single time and drops the stored
 * fragment.
 */
package com.alex.e.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
    private FeedbackFragment target;

    @UiThread
    public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted string
        // names the field in that error.
        target.mTvSysVersion = Utils.findRequiredViewAsType(source, R.id.tv_system_version, "field 'mTvSysVersion'", TextView.class);
        target.mTvClientVersion = Utils.findRequiredViewAsType(source, R.id.tv_client_version, "field 'mTvClientVersion'", TextView.class);
        target.mTvPhoneVersion = Utils.findRequiredViewAsType(source, R.id.tv_phone_version, "field 'mTvPhoneVersion'", TextView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUserName'", TextView.class);
        target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackFragment target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment holding views after unbinding.
        target.mTvSysVersion = null;
        target.mTvClientVersion = null;
        target.mTvPhoneVersion = null;
        target.mTvUserName = null;
        target.mEtPhoneNum = null;
        target.mEtContent = null;
    }
}
