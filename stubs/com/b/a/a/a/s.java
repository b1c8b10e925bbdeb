/* Stand-in for android-async-http's AsyncHttpClient under its obfuscated name (the served 1.4.8 is built on
   another HttpClient package): keeps the timeouts and the redirect flag and builds an Apache HttpClient 4.5
   (served) with them. */
package com.b.a.a.a;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

public class s {
    private int connectTimeout = 10000;
    private int responseTimeout = 10000;
    private boolean redirects = true;

    /** setConnectTimeout(ms) */
    public void a(int timeout) {
        connectTimeout = timeout;
    }

    /** setResponseTimeout(ms) */
    public void b(int timeout) {
        responseTimeout = timeout;
    }

    /** setEnableRedirects(enabled) */
    public void a(boolean enabled) {
        redirects = enabled;
    }

    /** getHttpClient() */
    public HttpClient a() {
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(connectTimeout)
                .setSocketTimeout(responseTimeout)
                .setRedirectsEnabled(redirects)
                .build();
        return HttpClientBuilder.create().setDefaultRequestConfig(config).build();
    }
}
