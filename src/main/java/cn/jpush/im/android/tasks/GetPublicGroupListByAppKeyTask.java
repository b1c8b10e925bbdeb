/*
 * Fetches one page of public groups registered under an app key and delivers them as a
 * GroupBasicInfo list to a callback. doExecute first takes any response the superclass yields;
 * only when that is null does it build a GET URL from the base URL, app key, start and count and
 * send it with a credential made from the current user id and token. onSuccess parses the JSON
 * body into ResponseInfo and reports its groups with code 0, while onError forwards the code and
 * message. Every literal string the task uses is read from taskStrings, which the static
 * initializer fills once.
 */
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.FrameAvailableTask;
import cn.jpush.im.android.NetworkChecker;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupBasicInfo;
import cn.jpush.im.android.common.resp.ResponseParseException;
import cn.jpush.im.android.common.resp.ResponseWrapper;
import cn.jpush.im.android.common.resp.ServerResponseException;
import cn.jpush.im.android.utils.CallbackHelper;
import cn.jpush.im.android.utils.JsonUtils;
import cn.jpush.im.android.utils.Logger;
import cn.jpush.im.android.utils.MediaUtils;

import com.google.gson.jpush.annotations.Expose;
import com.google.gson.jpush.annotations.SerializedName;

import java.util.List;

public class GetPublicGroupListByAppKeyTask extends AbstractTask {
	private static final String[] taskStrings = new String[7];
	private String appKey;
	private int start;
	private int count;

	public GetPublicGroupListByAppKeyTask(String appKey, int start, int count,
                                          RequestCallback<List<GroupBasicInfo>> callback, boolean isSync) {
		super(callback, isSync);
		this.appKey = appKey;
		this.start = start;
		this.count = count;
	}

	@Override
	protected ResponseWrapper doExecute() throws Exception {
		// A non-null result from the superclass is returned as is, so no request is sent in that
		// case.
		ResponseWrapper response = super.doExecute();
		if (response != null) {
			return response;
		} else {
			String url = createUrl();
			if (url != null) {
				// The credential is rebuilt on each execution from the user id and token current
				// at that moment.
				String credential = MediaUtils.createCredential(String.valueOf(NetworkChecker.getUserId()), NetworkChecker.getToken());
				try {
					response = mHttpClient.sendGet(url, credential);
				} catch (ServerResponseException e) {
					// The wrapper carried by the exception is returned in place of the exception,
					// so a server error response is returned rather than propagated.
					response = e.getResponseWrapper();
				} catch (ResponseParseException e) {
					// a parse failure leaves the response null
				}
			} else {
				Logger.debug(taskStrings[2], taskStrings[6]);
			}
		}
		return response;
	}

	private String createUrl() {
		// Start and count are appended as decimal text, so start 40 and count 20 put the digits 40
		// and 20 after their separators.
		return FrameAvailableTask.baseUrl + taskStrings[5] + appKey + taskStrings[4] + start + taskStrings[3]
				+ count;
	}

	@Override
	protected void onError(int responseCode, String responseMessage) {
		CallbackHelper.invokeCallback(mCallback, responseCode, responseMessage);
	}

	@Override
	protected void onSuccess(String response) {
		Logger.debug(taskStrings[2], taskStrings[1] + response);
		ResponseInfo info = JsonUtils.fromJson(response, ResponseInfo.class);
		// Code 0 marks success, and only the groups list reaches the callback.
		CallbackHelper.invokeCallback(mCallback, 0, taskStrings[0], info.groupBasicInfos);
	}

	private class ResponseInfo {
		/**
		 * Maps the JSON field "groups" onto this list.
		 */
		@Expose
		@SerializedName("groups")
		private List<GroupBasicInfo> groupBasicInfos;
		private int total;
		private int start;
		private int count;
	}

	// Decodes the string table
	static {
		// Each pass writes one string into taskStrings[index], and step then selects the next
		// slot, filling slots 0 to 6 in order.
		int index = 0;
		String encoded = "";
		int step = -1;
		decoding:
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			boolean decodeNext = length <= 1;
			while (true) {
				if (decodeNext) {
					int key;
					// The XOR key cycles with the character position modulo 5, so position 7 uses
					// key 91.
					switch (pos % 5) {
						case 0:
							key = 123;
							break;

						case 1:
							key = 14;
							break;

						case 2:
							key = 91;
							break;

						case 3:
							key = 26;
							break;

						default:
							key = 124;
							break;
					}
					chars[pos] = (char) (key ^ chars[pos]);
					pos++;
					decodeNext = false;
					continue;
				}
				if (length <= pos) {
					String string = new String(chars).intern();
					taskStrings[index] = string;
					switch (step) {
						default:
							index = 1;
							step = 0;
							encoded = "";
							continue decoding;

						case 0:
							index = 2;
							step = 1;
							encoded = "";
							continue decoding;

						case 1:
							index = 3;
							step = 2;
							encoded = "";
							continue decoding;

						case 2:
							index = 4;
							step = 3;
							encoded = "";
							continue decoding;

						case 3:
							index = 5;
							step = 4;
							encoded = "";
							continue decoding;

						case 4:
							index = 6;
							step = 5;
							encoded = "";
							continue decoding;

						// Step 5 follows the write to slot 6 and ends the loop.
						case 5:
							break decoding;
					}
				}
				decodeNext = true;
			}
		}
	}
}
