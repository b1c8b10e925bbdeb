/* Stand-in for OkHttp 3's Response under its obfuscated name (served: okhttp 3.14.9; the real class is final,
   so this wraps it). */
package c;

import okhttp3.Response;

public final class ac {
    final Response real;

    ac(Response real) {
        this.real = real;
    }

    /** header(name) */
    public String a(String name) {
        return real.header(name);
    }

    /** code() */
    public int c() {
        return real.code();
    }

    /** newBuilder() */
    public a_2 i() {
        return new a_2(real.newBuilder());
    }

    /** receivedResponseAtMillis() */
    public long m() {
        return real.receivedResponseAtMillis();
    }

    @Override
    public String toString() {
        return real.toString();
    }

    /** Response.Builder; a new one carries the message "OK", which OkHttp requires and the callers leave out. */
    public static final class a_2 {
        private final Response.Builder builder;

        public a_2() {
            this(new Response.Builder().message("OK"));
        }

        a_2(Response.Builder builder) {
            this.builder = builder;
        }

        /** build() */
        public ac a() {
            return new ac(builder.build());
        }

        /** body(ResponseBody) */
        public a_2 a(okhttp3.ResponseBody body) {
            builder.body(body);
            return this;
        }

        /** header(name, value) */
        public a_2 a(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** request(Request) */
        public a_2 a(aa request) {
            builder.request(request.real);
            return this;
        }

        /** protocol(Protocol) */
        public a_2 a(y protocol) {
            builder.protocol(protocol.real);
            return this;
        }

        /** code(int) */
        public a_2 a(int code) {
            builder.code(code);
            return this;
        }

        /** removeHeader(name) */
        public a_2 b(String name) {
            builder.removeHeader(name);
            return this;
        }
    }
}
