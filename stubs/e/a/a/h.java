/* Stand-in for Retrofit 2's RxJava2CallAdapterFactory under its obfuscated name (served: adapter-rxjava2 2.9.0;
   the real class is final): for results typed io.reactivex.i_2 it asks the real factory for the Observable
   adapter and wraps the Observable it gives into i_2. */
package e.a.a;

import io.reactivex.Observable;
import io.reactivex.i_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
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
        if (getRawType(returnType) != i_2.class) {
            return real.get(returnType, annotations, retrofit);
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("i_2 return type must be parameterized as i_2<Foo>");
        }
        final Type item = getParameterUpperBound(0, (ParameterizedType) returnType);
        Type observable = new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{item};
            }

            @Override
            public Type getRawType() {
                return Observable.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Object> delegate =
                (CallAdapter<Object, Object>) real.get(observable, annotations, retrofit);
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return delegate.responseType();
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object adapt(Call<Object> call) {
                return i_2.of((Observable<Object>) delegate.adapt(call));
            }
        };
    }
}
