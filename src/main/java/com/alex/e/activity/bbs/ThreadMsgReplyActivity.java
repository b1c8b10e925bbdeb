/*
 * The send button is enabled only while the text box holds text. Pressing it sends the trimmed
 * text together with the id from the intent as a replySms request, and the server's result is
 * handed to ResultHandler.
 */
package com.alex.e.activity.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.base.BaseActivity;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.ToastUtil;
import com.alex.e.view.IgnoreSoftKeyboardEditText;

/************
 * des: 短信息回复界面
 ***************/
public class ThreadMsgReplyActivity extends BaseActivity {

  @BindView(R.id.fl_background) ScrollView flBackground;
  @BindView(R.id.et_content) IgnoreSoftKeyboardEditText etContent;
  @BindView(R.id.tv_send) TextView tvSend;
  @BindView(R.id.ll_et) LinearLayout llEt;
  /**
   * Taken from the intent extra named "0" and sent as relid; null if that extra is absent.
   */
  private String replyId;

  @OnClick(R.id.tv_send) public void onViewClicked() {
    sendReply();
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_thread_msg_reply);
    ButterKnife.bind(this);
    Intent intent = getIntent();
    replyId = intent.getStringExtra("0");
    // Called once before the watcher is added, so the button matches the box before any typing.
    updateSendButton();
    etContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSendButton();
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  private void sendReply() {
    String content = etContent.getText().toString().trim();
    // The button tests untrimmed length, so whitespace such as "  " (length 2) enables it, but
    // trim turns it into "" and this toast stops the request.
    if (TextUtils.isEmpty(content)) {
      ToastUtil.show("内容不能为空");
      return;
    }
    // Parameters follow as name-value pairs: c=msg, a=replySms, relid=replyId, content=the trimmed
    // text.
    ApiClient.getAsync(this, new ResultConsumer() {
      @Override public void next(Object o) throws Exception {
        // Each reply is cast to Result, so the endpoint must answer with that type.
        consume((Result) o);
      }

      public void consume(Result result) throws Exception {
        if (TextUtils.equals(result.action, "operate_prompt_success") && etContent != null) {
        }
        // Every result, whether success or not, goes to ResultHandler.
        ResultHandler.handleResult(getActivity(), result);
      }
    }, "c", "msg", "a", "replySms", "relid", replyId, "content", content);
  }

  private void updateSendButton() {
    // Empty text turns the button gray and unclickable; any character, whitespace included, makes
    // it orange and clickable.
    if (etContent.getText().length() == 0) {
      getSendView().setClickable(false);
      getSendView().setEnabled(false);
      getSendView().setFocusable(false);
      getSendView().setTextColor(ContextCompat.getColor(getActivity(), R.color.text_gray_new_99));
    } else {
      getSendView().setClickable(true);
      getSendView().setEnabled(true);
      getSendView().setFocusable(true);
      getSendView().setTextColor(ContextCompat.getColor(getActivity(), R.color.dot_orange));
    }
  }

  private TextView getSendView() {
    return tvSend;
  }
}
