/* Stand-in for Dagger 2's MembersInjector (dagger is not on the class path). */
package dagger;

public interface MembersInjector<T> {
    void injectMembers(T instance);
}
