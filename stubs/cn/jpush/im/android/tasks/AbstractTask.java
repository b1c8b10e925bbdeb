/* Stand-in for the JMessage IM SDK's AbstractTask (closed SDK, not served): the base of the SDK's HTTP tasks (the
 * project's GetPublicGroupListByAppKeyTask); its HTTP client hands on to the served okhttp3. */
package cn.jpush.im.android.tasks;

import java.io.IOException;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.common.resp.ResponseParseException;
import cn.jpush.im.android.common.resp.ResponseWrapper;
import cn.jpush.im.android.common.resp.ServerResponseException;
import cn.jpush.im.android.utils.CallbackHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbstractTask {

    public static class HttpClient {
        private final OkHttpClient client = new OkHttpClient();

        /** GET with the credential; an error status throws ServerResponseException, no answer ResponseParseException. */
        public ResponseWrapper sendGet(String url, String credential)
                throws ServerResponseException, ResponseParseException {
            Request request = new Request.Builder().url(url).header("Authorization", "Basic " + credential).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseWrapper wrapper = new ResponseWrapper(response.code(),
                        response.body() == null ? "" : response.body().string());
                if (!response.isSuccessful()) {
                    throw new ServerResponseException(wrapper);
                }
                return wrapper;
            } catch (IOException e) {
                throw new ResponseParseException(String.valueOf(e.getMessage()));
            }
        }
    }

    protected final RequestCallback<?> mCallback;
    protected final HttpClient mHttpClient = new HttpClient();

    /** isSync: the real SDK runs the task on the calling thread; the stand-in does not run tasks itself. */
    protected AbstractTask(RequestCallback<?> callback, boolean isSync) {
        this.mCallback = callback;
    }

    /** An early answer when no user is signed in; null when the task may go on. */
    protected ResponseWrapper doExecute() throws Exception {
        if (ImServer.myInfo() == null) {
            return new ResponseWrapper(CallbackHelper.NOT_LOGGED_IN, ImServer.describe(CallbackHelper.NOT_LOGGED_IN));
        }
        return null;
    }

    protected abstract void onSuccess(String response);

    protected abstract void onError(int responseCode, String responseMessage);
}
