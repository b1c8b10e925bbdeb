/* Stand-in for Dagger 2's internal.Factory (dagger is not on the class path). */
package dagger.internal;

import javax.inject.Provider;

public interface Factory<T> extends Provider<T> {
}
