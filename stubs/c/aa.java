/* Stand-in for OkHttp 3's Request under its obfuscated name (served: okhttp 3.14.9; the real class is final,
   so this wraps it). */
package c;

import okhttp3.Request;

public final class aa {
    final Request real;

    aa(Request real) {
        this.real = real;
    }

    /** url() */
    public t a() {
        return new t(real.url());
    }

    /** newBuilder() */
    public a_2 e() {
        return new a_2(real.newBuilder());
    }

    @Override
    public String toString() {
        return real.toString();
    }

    /** Request.Builder */
    public static final class a_2 {
        private final Request.Builder builder;

        public a_2() {
            this(new Request.Builder());
        }

        a_2(Request.Builder builder) {
            this.builder = builder;
        }

        /** url(String) */
        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        /** header(name, value) */
        public a_2 a(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** url(HttpUrl) */
        public a_2 a(t url) {
            builder.url(url.real);
            return this;
        }

        /** addHeader(name, value) */
        public a_2 b(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /** build() */
        public aa b() {
            return new aa(builder.build());
        }
    }
}
