/* Stand-in for Dagger 2's internal.DoubleCheck under its obfuscated name: a() is provider(), b() is lazy(). */
package b.a;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class a_2 {
    private a_2() {
    }

    public static <T> Provider<T> a(Provider<T> delegate) {
        return DoubleCheck.provider(delegate);
    }

    public static <T> Lazy<T> b(Provider<T> provider) {
        return DoubleCheck.lazy(provider);
    }
}
