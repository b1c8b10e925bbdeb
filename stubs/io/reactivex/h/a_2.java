/* Stand-in for RxJava 2's schedulers.Schedulers under its obfuscated name (served: rxjava 2.2.21); b() is io(). */
package io.reactivex.h;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler b() {
        return Schedulers.io();
    }
}
