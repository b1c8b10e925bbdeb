/* Stand-in for OkHttp 3's HttpUrl under its obfuscated name (served: okhttp 3.14.9; the real class is final,
   so this wraps it). */
package c;

import okhttp3.HttpUrl;

public final class t {
    final HttpUrl real;

    t(HttpUrl real) {
        this.real = real;
    }

    /** newBuilder() */
    public a_2 o() {
        return new a_2(real.newBuilder());
    }

    /** HttpUrl.Builder */
    public static final class a_2 {
        private final HttpUrl.Builder builder;

        a_2(HttpUrl.Builder builder) {
            this.builder = builder;
        }

        /** addQueryParameter(name, value) */
        public a_2 a(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }

        /** build() */
        public t c() {
            return new t(builder.build());
        }
    }
}
