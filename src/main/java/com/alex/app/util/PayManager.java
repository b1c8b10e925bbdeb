/*
 * Runs Alipay and WeChat payments from one lazily created singleton whose fields hold the state of
 * the current payment. payAlipay stores the callback and parses the order JSON for startAlipayPay,
 * which builds the signed order string, calls PayTask under the schedulers from applySchedulers
 * and passes the reply to handleAlipayResult. handleAlipayResult answers the callback once.
 * payWechat builds a PayReq and sends it, and its outcome is stored later by setPayResult and
 * handed out by deliverResult. The paying flag is shared by both paths, and reset clears every
 * field.
 */
package com.alex.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.alex.app.ApiUrls;
import com.alex.e.bean.misc.Result;
import com.alex.app.misc.AppManager;
import com.alex.app.misc.ValueSubscriber;
import com.alex.app.net.ApiClient;
import com.alex.app.net.EmptyConsumer;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultHandler;
import com.alex.e.pay.AlipayResult;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

	public interface PayCallback {
		void onPayResult(int resultCode, String result);
	}

	private static PayManager instance;

	private IWXAPI wxApi;
	private PayCallback callback;
	private String payResult;
	/**
	 * Set only after a WeChat request was sent; deliverResult needs it together with paying and a
	 * stored result.
	 */
	private boolean wxSent;
	/**
	 * Makes startAlipayPay ignore a second call while one runs; cleared in onComplete, on each
	 * early exit of startAlipayPay, by deliverResult and by reset.
	 */
	private boolean paying;

	private PayManager() {

	}

	public static PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	/**
	 * Returns null for a null object or when isNullOrToast rejects prepayid, noncestr, timestamp
	 * or appsign; appid and mchid fall back to the ApiUrls constants when absent or empty.
	 */
	private PayReq buildWxRequest(Context context, JSONObject jsonObject) throws JSONException {
		PayReq request = null;

		if (jsonObject != null) {
			request = new PayReq();
			if (jsonObject.has("appid") && !TextUtils.isEmpty(jsonObject.getString("appid"))) {
				request.appId = jsonObject.getString("appid");
			} else {
				request.appId = ApiUrls.WX_APP_ID;
			}
			if (jsonObject.has("mchid") && !TextUtils.isEmpty(jsonObject.getString("mchid"))) {
				request.partnerId = jsonObject.getString("mchid");
			} else {
				request.partnerId = ApiUrls.WX_MCH_ID;
			}
			request.packageValue = "Sign=WXPay";
			if (ToastUtil.isNullOrToast(context, "prepayid", jsonObject)) {
				request.prepayId = jsonObject.getString("prepayid");
			} else {
				return null;
			}
			if (ToastUtil.isNullOrToast(context, "noncestr", jsonObject)) {
				request.nonceStr = jsonObject.getString("noncestr");
			} else {
				return null;
			}
			if (ToastUtil.isNullOrToast(context, "timestamp", jsonObject)) {
				request.timeStamp = jsonObject.getString("timestamp");
			} else {
				return null;
			}
			if (ToastUtil.isNullOrToast(context, "appsign", jsonObject)) {
				request.sign = jsonObject.getString("appsign");
			} else {
				return null;
			}
		}

		return request;
	}

	private void startAlipayPay(Context context, int algorithm, JSONObject jsonObject) throws JSONException {
		// Checked before the null test, so a call made during a payment returns without touching
		// the flag.
		if (paying) {
			return;
		}
		if (jsonObject == null) {
			paying = false;
			return;
		}

		paying = true;

		String paramstr;
		if (ToastUtil.isNullOrToast(context, "paramstr", jsonObject)) {
			paramstr = jsonObject.getString("paramstr");
		} else {
			paying = false;
			return;
		}

		String appsign;
		if (ToastUtil.isNullOrToast(context, "appsign", jsonObject)) {
			appsign = jsonObject.getString("appsign");
		} else {
			paying = false;
			return;
		}

		// With algorithm 1 the signature arrives base64-encoded; any other value uses it as given,
		// while paramstr is always decoded.
		if (algorithm == 1) {
			appsign = CodecUtil.base64Decode(appsign);
		}

		// For example, a paramstr decoding to a=1&b=2 with sign xyz gives
		// a=1&b=2&sign_type="RSA"&sign="xyz".
		String payInfo = CodecUtil.base64Decode(paramstr) + "&sign_type=\"RSA\"&sign=\"" + appsign + "\"";

		Observable.just(payInfo).map(new Function() {
			public String pay(String payInfo) throws Exception {
				String result = "";
				// If no Alipay account is found, or the payment call fails, the result stays empty,
				// and the subscriber shows a toast.
				try {
					// PayTask needs the foreground Activity, taken from AppManager.
					PayTask alipay = new PayTask(AppManager.getInstance().currentActivity());
					if (alipay.checkAccountIfExist()) {
						result = alipay.pay(payInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			public Object apply(Object entry) throws Exception {
				return pay((String) entry);
			}
		}).compose(RxSchedulers.applySchedulers()).subscribe(new ValueSubscriber() {
			@Override
			public void next(Object entry) {
				handlePayResult((String) entry);
			}

			void handlePayResult(String resultStr) {
				if (TextUtils.isEmpty(resultStr)) {
					ToastUtil.show("请确认已安装支付宝并存在账号");
				} else {
					handleAlipayResult(resultStr);
				}
			}

			@Override
			public void onComplete() {
				super.onComplete();
				paying = false;
			}
		});

	}

	private void handleAlipayResult(String resultStr) {
		AlipayResult aliPayResult = new AlipayResult(resultStr);
		aliPayResult.getResult();
		String resultStatus = aliPayResult.getResultStatus();
		String resultInfo = "支付出错";
		// Only status 9000 yields result code 0; 6001, any other status or none at all yield 1,
		// and the message tells a cancel from an error.
		if (TextUtils.equals(resultStatus, "9000")) {
			resultInfo = "支付成功";
		} else if (TextUtils.equals(resultStatus, "6001")) {
			resultInfo = "支付取消";
		}

		// The text uses single quotes, e.g. {'resultStatus':'9000','message':'支付成功'}.
		String result = "{'resultStatus':'" + resultStatus + "','message':'" + resultInfo + "'}";
		if (callback != null) {
			callback.onPayResult(TextUtils.equals(resultStatus, "9000") ? 0 : 1, result);
		}
		// Cleared so that a later Alipay reply cannot reach the same callback.
		callback = null;
	}

	public Observable<Result> createDashangOrder(final Context context, String zhiboId, String payType, String money) {

		// Each Result goes first through EmptyConsumer.accept and then through
		// ResultHandler.handleResult with the given context before subscribers see it.
		return ApiClient.getApi().request("zhibo", "dashangOrderAdd",
				RequestParams.buildParams("zhibo_id", zhiboId, "pay_type", payType, "money", String.valueOf(money))).compose(RxSchedulers.applySchedulers())
				.doOnNext(new EmptyConsumer() {
					public void acceptResult(Result result) throws Exception {
						super.accept(result);
						ResultHandler.handleResult(context, result);
					}

					@Override
					public void accept(Object entry) throws Exception {
						acceptResult((Result) entry);
					}
				});

	}

	public void payAlipay(Context context, int algorithm, Object params, PayCallback callback) {
		this.callback = callback;

		try {
			// params.toString() must be JSON text; a parse failure is only printed and no callback
			// fires.
			JSONObject jsonObject = new JSONObject(params.toString());
			startAlipayPay(context, algorithm, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void payWechat(final Context context, Object params) {
		// Created and registered with WX_APP_ID on first use, then reused until reset clears it.
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(AppState.getApplication(), null);
			wxApi.registerApp(ApiUrls.WX_APP_ID);
		}

		try {
			JSONObject jsonObject = new JSONObject(params.toString());
			PayReq request = buildWxRequest(context, jsonObject);
			if (request != null) {
				wxApi.sendReq(request);
				// Both flags are set only after sendReq, so deliverResult stays idle when the
				// request could not be built.
				paying = true;
				wxSent = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void deliverResult(PayCallback callback) {
		// Does nothing and keeps any stored result unless a WeChat request was sent and a result
		// stored; otherwise reports code 0 with the stored text once and clears the state.
		if (paying && wxSent && payResult != null) {
			callback.onPayResult(0, payResult);
			payResult = null;
			paying = false;
			wxSent = false;
		}
	}

	/**
	 * Only stores the text; it reaches a callback when deliverResult is next called.
	 */
	public void setPayResult(String result) {
		this.payResult = result;
	}

	public void reset() {
		wxApi = null;
		callback = null;
		payResult = null;
		wxSent = false;
		paying = false;
	}

}
