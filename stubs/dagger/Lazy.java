/* Stand-in for Dagger 2's Lazy (dagger is not on the class path: its Lazy must also be the obfuscated b.a_2). */
package dagger;

public interface Lazy<T> extends b.a_2<T> {
    T get();

    @Override
    default T b() {
        return get();
    }
}
