/* Stand-in for OkHttp 3's Interceptor under its obfuscated name (served: okhttp 3.14.9): a real Interceptor
   whose intercept hands on to the obfuscated a(chain). */
package c;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public interface u extends Interceptor {

    ac a(a_2 chain);

    @Override
    default Response intercept(Interceptor.Chain chain) throws IOException {
        return a(new a_2(chain)).real;
    }

    /** Interceptor.Chain */
    final class a_2 {
        private final Interceptor.Chain chain;

        a_2(Interceptor.Chain chain) {
            this.chain = chain;
        }

        /** request() */
        public aa a() {
            return new aa(chain.request());
        }

        /** proceed(request) */
        public ac a(aa request) throws IOException {
            return new ac(chain.proceed(request.real));
        }
    }
}
