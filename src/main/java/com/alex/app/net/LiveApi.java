/*
 * Retrofit service definition for the app's backend, built by ApiClient against its base URL. Most
 * calls go to app.php, select a handler with the c and a query parameters and return a Gson-parsed
 * Result. The rest take an absolute URL through @Url and return a typed bean, a String from the
 * scalars converter, or a raw body. Arguments travel in one of three ways: @QueryMap in the URL,
 * @FieldMap as a form-encoded body, or @PartMap as multipart parts. None of the default methods
 * adds behaviour; each forwards unchanged to one annotated call.
 */
package com.alex.app.net;

import com.alex.e.bean.live.LiveComment;
import com.alex.e.bean.live.LivePostImage;
import com.alex.e.bean.misc.Result;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.Single;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface LiveApi {

    @GET
    Observable<LiveComment> fetchLiveComments(@Url String url);

    /**
     * Each map key becomes a part name with its RequestBody as the content. Wrapping a body in
     * ProgressRequestBody reports upload progress.
     */
    @Multipart
    @POST
    Observable<LivePostImage> uploadLivePostImage(@Url String url, @PartMap HashMap<String, RequestBody> params);

    /**
     * Returns the reply text as a String through the scalars converter instead of parsing it as
     * JSON.
     */
    @Multipart
    @POST
    Observable<String> uploadLiveFile(@Url String url, @PartMap HashMap<String, RequestBody> params);

    @GET
    @Streaming
    Observable<ResponseBody> downloadStream(@Url String url);

    @GET
    Observable<String> fetchRawText(@Url String url);

    /**
     * Sends GET app.php?c=controller&a=action, and HeaderInterceptor then appends the auth
     * parameters to the same query.
     */
    @GET("app.php")
    Observable<Result> requestAppAction(@Query("c") String controller, @Query("a") String action);

    /**
     * QueryMap entries are appended after c and a. For example, ("weibo", "commentDelete",
     * {cid=5}) becomes app.php?c=weibo&a=commentDelete&cid=5.
     */
    @GET("app.php")
    Observable<Result> requestAppActionWithParams(@Query("c") String controller, @Query("a") String action, @QueryMap HashMap<String, String> params);

    /**
     * Only this method and the defaults that forward to it put params in a form-encoded body; c
     * and a stay in the query.
     */
    @FormUrlEncoded
    @POST("app.php")
    Observable<Result> postAppEncoded(@Query("c") String controller, @Query("a") String action, @FieldMap HashMap<String, String> params);

    /**
     * No fixed c or a is added here; every query parameter comes from the map.
     */
    @GET("app.php")
    Observable<Result> requestApp(@QueryMap HashMap<String, String> params);

    @Multipart
    @POST("app.php")
    Observable<Result> uploadAppMultipart(@Query("c") String controller, @Query("a") String action, @PartMap HashMap<String, RequestBody> params);

    /**
     * This POST declares no body parameter, so everything it sends is in the query string; the
     * same holds for the next two calls.
     */
    @POST("app.php")
    Observable<Result> postAppAction(@Query("c") String controller, @Query("a") String action);

    @POST("app.php")
    Observable<Result> postAppActionWithParams(@Query("c") String controller, @Query("a") String action, @QueryMap HashMap<String, String> params);

    @POST("app.php")
    Observable<Result> postApp(@QueryMap HashMap<String, String> params);

    /**
     * Multipart app.php upload of ready-made OkHttp parts, e.g. ("user", "faceAdd", {image part}).
     */
    @Multipart
    @POST("app.php")
    Observable<Result> uploadWithParams(@Query("c") String controller, @Query("a") String action, @PartMap Map<String, RequestBody> params);

    /*
     * The names below are the ones the callers use; each hands on to the request above that sends
     * the same thing: GET for reads, POST (params in the query, or a form body) for writes.
     */
    default Observable<Result> request(String controller, String action) {
        return requestAppAction(controller, action);
    }

    default Observable<Result> request(String controller, String action, HashMap<String, String> params) {
        return requestAppActionWithParams(controller, action, params);
    }

    default Observable<Result> request(HashMap<String, String> params) {
        return requestApp(params);
    }

    default Observable<Result> requestWithParams(String controller, String action, HashMap<String, String> params) {
        return requestAppActionWithParams(controller, action, params);
    }

    default Observable<Result> requestQuietly(String controller, String action, HashMap<String, String> params) {
        return requestAppActionWithParams(controller, action, params);
    }

    default Observable<Result> get(String controller, String action) {
        return requestAppAction(controller, action);
    }

    default Observable<Result> get(String controller, String action, HashMap<String, String> params) {
        return requestAppActionWithParams(controller, action, params);
    }

    default Observable<Result> fetch(String controller, String action) {
        return requestAppAction(controller, action);
    }

    default Observable<Result> fetch(String controller, String action, HashMap<String, String> params) {
        return requestAppActionWithParams(controller, action, params);
    }

    default Observable<Result> query(String controller, String action) {
        return requestAppAction(controller, action);
    }

    default Observable<Result> a(String controller, String action) {
        return requestAppAction(controller, action);
    }

    default Observable<Result> post(String controller, String action) {
        return postAppAction(controller, action);
    }

    default Observable<Result> post(String controller, String action, HashMap<String, String> params) {
        return postAppActionWithParams(controller, action, params);
    }

    default Observable<Result> post(HashMap<String, String> params) {
        return postApp(params);
    }

    default Observable<Result> postWithParamsAsync(String controller, String action, HashMap<String, String> params) {
        return postAppActionWithParams(controller, action, params);
    }

    default Observable<Result> callAction(String controller, String action) {
        return postAppAction(controller, action);
    }

    default Observable<Result> postForm(String controller, String action, HashMap<String, String> params) {
        return postAppEncoded(controller, action, params);
    }

    /**
     * The one reply as a Single, e.g. for ("user", "login2", {userKey, userPwd}).
     */
    default Single<Result> postRequest(String controller, String action, HashMap<String, String> params) {
        // singleOrError signals NoSuchElementException if the reply stream completes empty, and
        // signals an error if it emits more than one item.
        return postAppEncoded(controller, action, params).singleOrError();
    }

    default Observable<Result> submit(String controller, String action, HashMap<String, String> params) {
        return postAppEncoded(controller, action, params);
    }

    default Observable<Result> upload(String controller, String action, HashMap<String, RequestBody> params) {
        return uploadAppMultipart(controller, action, params);
    }

    default Observable<Result> uploadFile(String controller, String action, HashMap<String, RequestBody> params) {
        return uploadAppMultipart(controller, action, params);
    }

    /**
     * This overload and upload(controller, action, params) differ only in argument count. The
     * two-argument form posts to an absolute URL and yields a LivePostImage, while the
     * three-argument form posts to app.php and yields a Result.
     */
    default Observable<LivePostImage> upload(String url, HashMap<String, RequestBody> params) {
        return uploadLivePostImage(url, params);
    }

    default Observable<String> uploadFiles(String url, HashMap<String, RequestBody> params) {
        return uploadLiveFile(url, params);
    }

    default Observable<LiveComment> requestUrl(String url) {
        return fetchLiveComments(url);
    }

    default Observable<String> requestString(String url) {
        return fetchRawText(url);
    }

    default Observable<ResponseBody> downloadFile(String url) {
        return downloadStream(url);
    }
}
