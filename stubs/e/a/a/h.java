/* Stand-in for Retrofit 2's RxJava2CallAdapterFactory under its obfuscated name (served: adapter-rxjava2 2.9.0;
   the real class is final): every result type goes to the real factory. */
package e.a.a;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class h extends CallAdapter.Factory {
    private final RxJava2CallAdapterFactory real = RxJava2CallAdapterFactory.create();

    private h() {
    }

    /** create() */
    public static h a() {
        return new h();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return real.get(returnType, annotations, retrofit);
    }
}
