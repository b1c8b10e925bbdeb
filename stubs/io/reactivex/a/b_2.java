/* Stand-in for RxJava 2's Disposable under its obfuscated name (served: rxjava 2.2.21); wrap hands a real one on. */
package io.reactivex.a;

import io.reactivex.disposables.Disposable;

public interface b_2 extends Disposable {

    static b_2 wrap(final Disposable d) {
        if (d instanceof b_2) {
            return (b_2) d;
        }
        return new b_2() {
            @Override
            public void dispose() {
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        };
    }
}
