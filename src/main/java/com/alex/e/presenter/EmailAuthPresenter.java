/*
 * Handles binding an email address. One call asks the server to send a verification code to an
 * address, and the other submits the address together with that code. Each reports to the host
 * view through onResult with a request kind (0 for the code request, 1 for the update), a success
 * flag and the server's value text.
 */
package com.alex.e.presenter;

import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.e.j.base.DialogPresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextResultConsumer;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.e.ui.view.LoginView;
import com.alex.app.util.RxSchedulers;

public class EmailAuthPresenter extends DialogPresenter<LoginView> {

  public EmailAuthPresenter(LoginView activity) {
	super(activity);
  }

  public void updateEmail(String email, String emailCode) {
	ApiClient.getApi().post("user", "updateAuthEmail", RequestParams.buildParams("email", email, "yzm", emailCode))
		.compose(bindLifecycle())
		.compose(RxSchedulers.applySchedulers())
		.doOnNext(new ContextResultConsumer<Result>(getContext()) {
		  @Override
		  public void next(Result t) throws Exception {
			// Success here means the action is "operate_prompt_success"; any other action reports
			// false, still carrying the server's value.
			if (TextUtils.equals(t.action, "operate_prompt_success")) {
			  host.onResult(1, true, t.value);
			} else {
			  host.onResult(1, false, t.value);
			}
		  }
		}).subscribe(new NoOpSubscriber());
  }

	public void sendEmailCode(String email) {
		ApiClient.getApi()
				.post("auth", "sendEmailYzm", RequestParams.buildParams("email", email))
				.compose(bindLifecycle())
				.compose(RxSchedulers.applySchedulers())
				.doOnNext(new ContextResultConsumer<Result>(getContext()) {
					@Override
					public void next(Result t) throws Exception {
					  // The code request counts as sent only when the action is
					  // "operate_parse_success"; any other action reports false with the server's
					  // value.
					  if (TextUtils.equals(t.action, "operate_parse_success")) {
							host.onResult(0, true, t.value);
						} else {
							host.onResult(0, false, t.value);
						}
					}
				}).subscribe(new NoOpSubscriber());
	}
}
