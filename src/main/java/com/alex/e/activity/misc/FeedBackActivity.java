/*
 * Feedback form with a phone-number field, a content field and the image list set up by the base
 * publish activity. Both text watchers and initViews call updateSubmitButton, which makes the send
 * button clickable and orange only while both fields hold text. Sending hands both strings to the
 * FeedbackPresenter made in createPresenter, and a dismissible hint banner remembers its dismissal
 * in preferences.
 */
package com.alex.e.activity.misc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.misc.SpaceItemDecoration;
import com.alex.e.j.contract.BannerView;
import com.alex.e.presenter.BaseListPresenter;
import com.alex.e.presenter.FeedbackPresenter;
import com.alex.e.ui.base.BasePublishActivity;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.ScreenUtils;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BasePublishActivity implements BannerView {

    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.tv_image_desc)
    FrameLayout tv_image_desc;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.right2)
    TextView mTvOK;

    /**
     * The action goes into the bundle under key "0" only when non-empty, but the bundle is
     * attached under "bundle" in every case, possibly empty.
     */
    public static Intent createIntent(Context context, String action) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(action)) {
            bundle.putString("0", action);
        }
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected void initViews() {
        mTvOK.setText("发送");
        mTvOK.setVisibility(View.VISIBLE);
        findViewById(R.id.right).setVisibility(View.GONE);

        title.setText("意见反馈");


        // The hint shows by default and stays hidden after the user dismisses it, because
        // onViewClicked stores false under the same key.
        tv_image_desc.setVisibility(PrefUtil.getBoolean(this, "PUSH_IS_VISVIABLE_FEEKBACK", true) ? View.VISIBLE : View.GONE);


        initRecyclerView();

        // Right padding is the screen width left after four 70dp items, three 10dp gaps and 14dp
        // plus 5dp of margin. Example: if dpToPx gives 210, 30, 42 and 15 px on a 1080 px screen,
        // width = 1080 - 840 - 90 - 42 - 15 = 93 px. A result of zero or less keeps the existing
        // padding.
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(70) * 4 - ScreenUtils.dpToPx(10) * 3 - ScreenUtils.dpToPx(14) - ScreenUtils.dpToPx(5);
        if (width > 0) {
            imageList.setPadding(ScreenUtils.dpToPx(9), 0, width, ScreenUtils.dpToPx(14));
        }

        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Run once so the button state matches the fields before any typing.
        updateSubmitButton();
    }

    @Override
    public void showBanner(int res) {

    }


    @Override
    public void onUploadResult(String result, boolean success) {

    }


    protected FeedbackPresenter createPresenterImpl() {
        return new FeedbackPresenter(this);
    }

    @Override
    protected void initItemDecoration() {
        imageList.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(10)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_new;
    }

    public void updateSubmitButton() {

        // The button turns active only when both fields are non-empty; clearing either one turns
        // it grey and non-clickable again.
        if (etContent.getText().length() <= 0 || etPhoneNum.getText().length() <= 0) {
            mTvOK.setClickable(false);
            mTvOK.setTextColor(ContextCompat.getColor(this, R.color.text_gray_new_99));
        } else {
            mTvOK.setClickable(true);
            mTvOK.setTextColor(ContextCompat.getColor(this, R.color.dot_orange));
        }

    }


    @OnClick({R.id.left, R.id.right2, R.id.tv_image_desc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left:
                //退出
                onBackPressed();
                break;
            case R.id.right2:
                //提交
                ((FeedbackPresenter) presenter).submitFeedback(etPhoneNum.getText().toString(), etContent.getText().toString());
                break;
            case R.id.tv_image_desc:
                tv_image_desc.setVisibility(View.GONE);
                // Stored so initViews hides the hint on later visits too.
                PrefUtil.putBoolean(this, "PUSH_IS_VISVIABLE_FEEKBACK", false);
                break;
        }
    }


    @Override
    protected BaseListPresenter createPresenter() {
        return createPresenterImpl();
    }
}
