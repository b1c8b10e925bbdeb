/*
 * Holds one lazily built Retrofit service for the app's API, plus helpers that send a request and
 * route its Result into a ResultConsumer. getApi builds the OkHttp client and Retrofit from
 * AppConfig2.apiBaseUrl on first use. resetApi clears the service, so the next getApi rebuilds
 * both with whatever base URL is current then. Each helper applies RxSchedulers.ioToMain(), binds
 * the call to the provider's view lifecycle, feeds each Result to the consumer in doOnNext, then
 * subscribes. All of them except getResultAsync subscribe with a NoOpSubscriber, so the consumer
 * does all the work.
 */
package com.alex.app.net;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.alex.app.util.AppConfig2;
import com.alex.app.util.AppState;
import com.alex.app.util.RxSchedulers;
import com.alex.e.bean.misc.Result;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ApiClient {
    /**
     * Created once in the static block, so every client that initRetrofit builds, including one
     * rebuilt after resetApi, shares this one interceptor instance.
     */
    private static Interceptor headerInterceptor;

    private static volatile Retrofit retrofit;
    private static volatile LiveApi api;

    static {
        headerInterceptor = new HeaderInterceptor();
    }

    public static LiveApi getApi() {
        LiveApi result = api;
        // Double-checked locking. The volatile read lets callers skip the lock once the service
        // exists, and the second read inside the lock stops two threads from both building a
        // client.
        if (result == null) {
            synchronized (LiveApi.class) {
                result = api;
                if (result == null) {
                    initRetrofit(AppConfig2.apiBaseUrl);
                    result = retrofit.create(LiveApi.class);
                    api = result;
                }
            }


        }

        return result;
    }

    /**
     * Same pipeline as getAsync, except that the caller's subscriber receives the values and the
     * terminal events after the consumer has run.
     */
    public static void getResultAsync(ViewLifecycleProvider provider, ResultConsumer<Result> consumer,
                                      NoOpSubscriber<Result> subscriber, String... args) {
        getApi().requestApp(RequestParams.buildParams(args))
                .compose(RxSchedulers.ioToMain())
                .compose(provider.bindUntilDestroyView())
                .doOnNext(consumer)
                .subscribe(subscriber);
    }

    public static void postWithParamsAsync(ViewLifecycleProvider provider, ResultConsumer<Result> consumer, HashMap<String, String> params) {
        getApi().postApp(params)
                .compose(RxSchedulers.ioToMain())
                .compose(provider.bindUntilDestroyView())
                .doOnNext(consumer)
                .subscribe(new NoOpSubscriber<Result>());
    }

    public static void postAsync(ViewLifecycleProvider provider, ResultConsumer<Result> consumer, String... params) {
        getApi().postApp(RequestParams.buildParams(params))
                .compose(RxSchedulers.ioToMain())
                .compose(provider.bindUntilDestroyView())
                .doOnNext(consumer)
                .subscribe(new NoOpSubscriber<Result>());
    }

    public static void getAsync(ViewLifecycleProvider provider, ResultConsumer<Result> consumer, String... params) {
        getApi().requestApp(RequestParams.buildParams(params))
                .compose(RxSchedulers.ioToMain())
                .compose(provider.bindUntilDestroyView())
                .doOnNext(consumer)
                .subscribe(new NoOpSubscriber<Result>());
    }

    public static void getWithParamsAsync(ViewLifecycleProvider provider, ResultConsumer<Result> consumer, HashMap<String, String> params) {
        getApi().requestApp(params)
                .compose(RxSchedulers.ioToMain())
                .compose(provider.bindUntilDestroyView())
                .doOnNext(consumer)
                .subscribe(new NoOpSubscriber<Result>());
    }

    private static void initRetrofit(String apiRoot) {
        File cachePath = AppState.getApplication().getCacheDir();
        Cache cache = null;
        // If the app has no cache directory, cache stays null and the client is built without an
        // HTTP cache.
        if (cachePath != null) {
            File cacheFile = new File(cachePath, "HttpCache");
            cache = new Cache(cacheFile, 1024 * 1024 * 30);//30Mb
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder
                .cache(cache)
                .retryOnConnectionFailure(true)
                .addInterceptor(headerInterceptor)
                .build();
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(apiRoot)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

    }

    /**
     * Only the service is cleared. The next getApi sees null, calls initRetrofit again and
     * replaces retrofit with a freshly built client.
     */
    public static void resetApi() {
        api = null;
    }
}
