/*
 * Image menu with QR support: showImageMenu starts an asynchronous QR decode of the image and,
 * when mayHaveQr is true, immediately shows a menu with only "保存图片". When decoding finds text,
 * decodeQrAsync stores it in lastScanned and shows a new menu adding "识别二维码", which replaces the
 * earlier dialog through the shared static dialog field. Choosing that option passes lastScanned
 * to handleQrContent, which routes the text by its content to a thread, forum board, live room,
 * chat, web page, APK download or plain-text page. saveEnabled carries the mayHaveQr choice over
 * to the later menu.
 */
package com.alex.app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.Browser;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.bean.community.PersonalCenter;
import com.alex.app.misc.ValueSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.chat.JpushImUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;

public class QrCodeHelper {
	public static AlertDialog dialog;
	public static String lastScanned;
	public static boolean saveEnabled = true;

	private static void openWeChat(Context context) {
		Intent resultIntent = new Intent();
		// Starts the launcher activity of the com.tencent.mm package; FLAG_ACTIVITY_NEW_TASK lets
		// this work from a non-activity context.
		ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		resultIntent.setAction(Intent.ACTION_MAIN);
		resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		resultIntent.setComponent(cmp);
		context.startActivity(resultIntent);
	}

	/**
	 * 展示图片菜单，图片中有二维码时可识别
	 *
	 * @param context 上下文
	 * @param qr 图片地址
	 */
	public static void showQrMenu(Context context, String qr) {
		showImageMenu(context, qr, true);
	}

	/**
	 * 展示图片选项菜单
	 *
	 * @param context 上下文
	 * @param url 图片地址
	 */
	public static void showImageMenu(Context context, String url, boolean mayHaveQr) {
		if (!TextUtils.isEmpty(url)) {
			decodeQrAsync(context, url);
			// Read when the decode result arrives: with mayHaveQr false the QR menu omits the save
			// option, and no menu appears at all unless a code is found.
			saveEnabled = mayHaveQr;
			if (mayHaveQr) {
				ArrayList<String> options = new ArrayList<>();
				options.add("保存图片");

				showOptionsDialog(context, options, url);
			}
		}
	}

	public static AlertDialog.Builder dialogBuilder;

	public static void showOptionsDialog(
			Context context,
			final ArrayList<String> options,
			final String url) {
		if (context != null) {
			if (dialogBuilder != null) {
				dialogBuilder = null;
			}
			// Actions are matched on the option text, so these labels must equal the ones added by
			// showImageMenu and decodeQrAsync.
			dialogBuilder = DialogUtils.createListBuilder(context, options, (dialog, which) -> {
				switch (options.get(which)) {
					case "保存图片":
						ImageUtils.saveImageToGallery(context, url);
						break;
					case "识别二维码":
						handleQrContent(context, lastScanned);
						break;
				}
			});
			AlertDialog alert = dialogBuilder.create();
			dialogBuilder = null;
			// Clears the shared field only if it still points at this dialog, so dismissing an
			// older dialog cannot forget a newer one.
			alert.setOnDismissListener(d -> {
				if (dialog == d) {
					dialog = null;
				}
			});
			alert.show();
			// The new dialog is shown first, then the previous one is dismissed, and its dismiss
			// listener nulls the field before the new dialog is stored.
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = alert;
		}
	}

	/**
	 * 异步识别图片中的二维码
	 *
	 * @param url 图片地址
	 */
	public static void decodeQrAsync(Context context, String url) {
		Observable.just(url).map(new Function<String, String>() {
			@Override
			public String apply(String s) throws Exception {
				// Decodes the captured url rather than the emitted value s; both are the same
				// string here.
				Result result = decodeQrCode(context, url);
				String string = null;
				if (result != null) {
					string = result.getText();
				}
				// No result maps to "" because an RxJava map must not return null; next ignores
				// empty strings, so no menu is shown.
				return TextUtils.isEmpty(string) ? "" : string;
			}
		}).compose(RxSchedulers.applySchedulers())
				.subscribe(new ValueSubscriber<String>() {
					@Override
					public void next(String s) {
						LogUtil.logMessage("string " + s);
						if (!TextUtils.isEmpty(s)) {
							lastScanned = s;
							ArrayList<String> option = new ArrayList<>();
							if (saveEnabled) {
								option.add("保存图片");
							}
							option.add("识别二维码");
							if (context != null) {
								showOptionsDialog(context, option, url);
							}
						}
					}

					@Override
					public void onComplete() {
						super.onComplete();
					}
				});
	}

	/**
	 * 处理二维码内容
	 *
	 * @param context 上下文
	 * @param content 二维码内容
	 */
	public static void handleQrContent(Context context, String content) {
		// Checks run in order; the thread, board and live-room branches return after starting an
		// activity, while WeChat links and tid/fid links whose pattern does not match fall through
		// to the second chain below.
		if (content != null && !TextUtils.isEmpty(content)) {
			if (content.contains(AppConfig2.bbsHost) && content.contains("tid=")) {//带话题
				Matcher matcher = RegexUtil.tidPattern.matcher(content);
				if (matcher.find()) {
					// Drops the first four characters of the match, the length of "tid=".
					String tid = matcher.group().substring(4);
					context.startActivity(ThreadActivity.createIntent(context, tid, null, 0));
					return;
				}
			} else if (content.contains(AppConfig2.bbsHost) && content.contains("fid=")) {//论坛板块
				Matcher matcher = RegexUtil.fidPattern.matcher(content);
				if (matcher.find()) {
					context.startActivity(SimpleActivity.newIntentWithStrings(context,
							56, matcher.group().substring(4), ""));
					return;
				}
			} else if (content.contains("u.wechat.com") || content.contains("www.wechat.com")) {
				openWeChat(context);
			} else if (content.contains(AppConfig2.zoneHost)
					|| (content.contains("e0575") && content.contains("zhibo"))) {//直播间
				Uri uri = Uri.parse(content);
				// The room id comes from the "id" query parameter and is null when that parameter
				// is absent.
				context.startActivity(LiveActivity.newIntent(context, uri.getQueryParameter("id")));
				return;
			}
			if (content.contains(AppConfig2.appScheme + "chat-info")//聊天
					&& content.contains("uid=")) {
				// A chat opens only for a signed-in user (checkLogin may prompt) with
				// imJiGuangConnectStatus 1 and a non-null JpushImUtil.getMyInfo(); otherwise a
				// toast, or a dialog whose action opens SimpleActivity with 60, is shown.
				Matcher matcher = RegexUtil.uidPattern.matcher(content);
				if (matcher.find()) {
					String uid = matcher.group().substring(4);
					if (LoginChecker.checkLogin(context, true)) {
						if (AppState.getUserData().imJiGuangConnectStatus == 1) {
							if (JpushImUtil.getMyInfo() != null) {
								JpushImUtil.getUserSpace(uid, new ResultConsumer<com.alex.e.bean.misc.Result>() {
									@Override
									public void next(com.alex.e.bean.misc.Result result) throws Exception {
										// The result is processed generically first; only action
										// "display_success" carries PersonalCenter JSON whose uid
										// and username open the chat, and any other action shows
										// result.value.
										ResultHandler.handleResult(context, result);
										if (!TextUtils.equals(result.action, "display_success")) {
											DialogUtils.showMessage(context, result.value);
										} else {
											PersonalCenter personalCenter =
													JsonUtil.parseObject(result.value, PersonalCenter.class);
											JpushImUtil.openChat(context, personalCenter.uid,
													personalCenter.username);
										}
									}
								});
							} else {
								ToastUtil.show("私聊服务正在连接...");
							}
						} else {//聊天服务未开启
							DialogUtils.showDialog(context, "您关闭了私聊功能，想要开启吗？",
									"前往开启", (dialog, which) -> {
										context.startActivity(SimpleActivity.newIntent(context, 60));
									}, (dialog, which) -> {
									});
						}
					}
				}
			} else if (content.contains(AppConfig2.wwwHost)) {
				context.startActivity(WebViewActivity.createIntent(context, content));
			} else if (content.contains(".apk") && content.startsWith("http")) {//下载
				Uri uri = Uri.parse(content);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// Handed to an outside app through ACTION_VIEW; EXTRA_APPLICATION_ID lets a
				// browser reuse one window for this app.
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
				context.startActivity(intent);
			} else if (content.startsWith("http")) {
				context.startActivity(WebViewActivity.createIntent(context, content));
			} else {
				// Text that is not a URL is shown as-is through SimpleActivity with 21.
				context.startActivity(
						SimpleActivity.newIntentWithStrings(context, 21, content,
								null));
			}
		}
	}

	/**
	 * 根据图片地址识别二维码
	 *
	 * @param context 上下文
	 * @param url 图片地址
	 * @return 返回识别结果
	 */
	public static Result decodeQrCode(final Context context, String url) {
		try {
			// get() blocks the calling thread until Glide has loaded the full-size bitmap, so this
			// must not run on the main thread.
			Bitmap bitmap = Glide.with(context).load(url).asBitmap()
					.into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
			int bitmapByteCount = (bitmap.getWidth() * bitmap.getHeight());
			// 像素过多的图片不识别
			if (bitmapByteCount > 2500000) {
				return null;
			}
			// 按像素数缩小图片
			float scale = 1;
			if (bitmapByteCount > 2000000) {
				scale = 0.3f;
			} else if (bitmapByteCount > 1500000) {
				scale = 0.4f;
			} else if (bitmapByteCount > 1000000) {
				scale = 0.5f;
			} else if (bitmapByteCount > 800000) {
				scale = 0.6f;
			}
			LogUtil.logMessage("parseQRcode: before:" + bitmapByteCount +
					",[" + bitmap.getWidth() + ", " + bitmap.getHeight() + "], scale: " + scale);
			if (scale != 1) {
				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
			}
			LogUtil.logMessage("parseQRcode: after:" + bitmap.getWidth() * bitmap.getHeight() +
					",[" + bitmap.getWidth() + ", " + bitmap.getHeight() + "]");
			// Pixels are copied as ARGB ints, the form RGBLuminanceSource takes.
			int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

			RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
			BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

			QRCodeReader qrCodeReader = new QRCodeReader();
			Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
			// Text is decoded as UTF-8 and only QR codes are sought.
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			// 设置尝试次数，否则无法解析二维码的内容
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
			return qrCodeReader.decode(binaryBitmap, hints);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
