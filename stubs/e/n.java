/* Stand-in for Retrofit 2's Retrofit under its obfuscated name (served: retrofit 2.9.0; the real class is final,
   so this wraps it). */
package e;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class n {
    private final Retrofit real;

    n(Retrofit real) {
        this.real = real;
    }

    /** create(service) */
    public <T> T a(Class<T> service) {
        return real.create(service);
    }

    /** Retrofit.Builder */
    public static final class a_2 {
        private final Retrofit.Builder builder = new Retrofit.Builder();

        /** client(okHttpClient) */
        public a_2 a(okhttp3.OkHttpClient client) {
            builder.client(client);
            return this;
        }

        /** addConverterFactory(factory) */
        public a_2 a(Converter.Factory factory) {
            builder.addConverterFactory(factory);
            return this;
        }

        /** addCallAdapterFactory(factory) */
        public a_2 a(CallAdapter.Factory factory) {
            builder.addCallAdapterFactory(factory);
            return this;
        }

        /** baseUrl(url) */
        public a_2 a(String baseUrl) {
            builder.baseUrl(baseUrl);
            return this;
        }

        /** build() */
        public n a() {
            return new n(builder.build());
        }
    }
}
