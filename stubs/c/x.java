/* Stand-in for OkHttp 3's OkHttpClient under its obfuscated name (served: okhttp 3.14.9): wraps a real client
   built by the real OkHttpClient.Builder. */
package c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class x {
    private final OkHttpClient real;

    x(OkHttpClient real) {
        this.real = real;
    }

    /** The real client, for Retrofit. */
    public OkHttpClient toOkHttpClient() {
        return real;
    }

    /** newWebSocket(request, listener) */
    public ag a(aa request, ah listener) {
        return new ag(real.newWebSocket(request.real, listener));
    }

    /** dispatcher() */
    public b_2 t() {
        return new b_2(real.dispatcher());
    }

    /** Dispatcher (the code never names this type). */
    public static final class b_2 {
        private final Dispatcher dispatcher;

        b_2(Dispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        /** executorService() */
        public ExecutorService a() {
            return dispatcher.executorService();
        }
    }

    /** OkHttpClient.Builder; a, b, c are the connect, read and write timeouts. */
    public static class a_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** connectTimeout */
        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** readTimeout */
        public a_2 b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** writeTimeout */
        public a_2 c(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        /** cache(cache) */
        public a_2 a(c_2 cache) {
            builder.cache(cache == null ? null : cache.real);
            return this;
        }

        /** addInterceptor(interceptor) */
        public a_2 a(u interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        /** retryOnConnectionFailure(retry) */
        public a_2 c(boolean retry) {
            builder.retryOnConnectionFailure(retry);
            return this;
        }

        /** build() */
        public x a() {
            return new x(builder.build());
        }
    }
}
