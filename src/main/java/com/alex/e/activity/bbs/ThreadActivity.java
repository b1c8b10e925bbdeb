/*
 * Thread viewer shell. createIntent and createIntentWithKeyboard pack a thread id, post id, page
 * and keyboard flag into extras, and onCreate reads them back to build a ThreadFragment, or reuses
 * the fragment kept under its tag after recreation. The fragment reports back through
 * onFragCallback to set the title or to close with RESULT_OK, while the title, page and right
 * buttons forward to that fragment. Every exit runs through the overridden finish.
 */
package com.alex.e.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.base.BaseActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.fragment.bbs.ThreadFragment;
import com.alex.app.util.KeyboardUtil;

public class ThreadActivity extends BaseActivity implements BaseFragment.FragmentListener {

  @BindView(R.id.title) TextView mTitle;
  @BindView(R.id.right) ImageView mRight;
  @BindView(R.id.page) ImageView page;

  @Override protected void onResume() {
    super.onResume();
  }

  public static Intent createIntent(Context context, @Nullable String tid, @Nullable String pid,
      int page) {
    Intent intent = new Intent(context, ThreadActivity.class);
    // Empty ids and a zero page are left out, and onCreate reads absent extras as null and 0, so
    // createIntent(ctx, "", null, 0) yields a fragment built with null, null, 0.
    if (!TextUtils.isEmpty(tid)) {
      intent.putExtra("tid", tid);
    }
    if (!TextUtils.isEmpty(pid)) {
      intent.putExtra("pid", pid);
    }
    if (page != 0) {
      intent.putExtra("page", page);
    }
    return intent;
  }

  public static Intent createIntentWithKeyboard(Context context, @Nullable String tid,
      @Nullable String pid, int page, boolean isShowKeyboard) {
    Intent intent = new Intent(context, ThreadActivity.class);
    if (!TextUtils.isEmpty(tid)) {
      intent.putExtra("tid", tid);
    }
    if (!TextUtils.isEmpty(pid)) {
      intent.putExtra("pid", pid);
    }
    if (page != 0) {
      intent.putExtra("page", page);
    }
    // Unlike the other extras, the flag is always written, even when false.
    intent.putExtra("isShowKeyboard", isShowKeyboard);
    return intent;
  }

  @Override
  public void onFragCallback(FragCallback fragCallback) {
    // Codes other than 11 and 12 are ignored.
    switch (fragCallback.intValue) {
      case 11:
        if (mTitle != null) {
          mTitle.setText(fragCallback.value1);
        }
        break;
      case 12:
        setResult(RESULT_OK);
        finish();
        break;
    }
  }

  @Override public void onStringResult(String result) {

  }

  @Override public void finish() {
    super.finish();
    // Runs after every finish call here, including callback code 12 and the left button.
    finishToMainActivity();
  }

  @OnClick({ R.id.title, R.id.page, R.id.left, R.id.right }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.title:
      case R.id.page:
        if (getFragment() != null) {
          getFragment().onFragmentShow();
        }
        page.setImageResource(R.drawable.thread_page_top_top);
        break;
      case R.id.left:
        finish();
        break;
      case R.id.right:
        if (getFragment() != null)
          getFragment().onPreDestroy();
        break;
    }
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_fragment);
    ButterKnife.bind(this);
    mRight.setImageResource(R.drawable.ic_new_thread_bottom_gengduo);
    Intent intent = getIntent();
    String tid = intent.getStringExtra("tid");
    String pid = intent.getStringExtra("pid");
    int page = intent.getIntExtra("page", 0);
    boolean isShowKeyboard = intent.getBooleanExtra("isShowKeyboard", false);
    // When opened from a link, the thread id comes from the URI
    Uri data = getIntent().getData();
    if (data != null) {
      // A URI always replaces the tid from the extras, so a link without a tid query parameter
      // leaves tid null.
      tid = data.getQueryParameter("tid");
    }
    if (savedInstanceState != null) {
      // After recreation, the fragment kept under the tag used below is reused instead of building
      // a new one from the intent.
      setFragment((BaseFragment) getSupportFragmentManager().findFragmentByTag("ThreadActivity_Fragment"));
    } else {
      setFragment(ThreadFragment.newInstance(tid, pid, page, isShowKeyboard));
    }
    // Replacing with the same tag keeps findFragmentByTag working on the next recreation.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.frameLayout, getFragment(), "ThreadActivity_Fragment")
        .commit();
    KeyboardUtil.attach(this);
  }
}
