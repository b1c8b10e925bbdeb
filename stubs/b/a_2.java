/* Stand-in for Dagger 2's Lazy under its obfuscated name (dagger is not on the class path); get() is written b().
   dagger.Lazy extends it, so the real-named lazies fit fields of this type. */
package b;

public interface a_2<T> {
    T b();
}
