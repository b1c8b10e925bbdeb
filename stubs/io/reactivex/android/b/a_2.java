/* Stand-in for RxAndroid 2's AndroidSchedulers under its obfuscated name (served: rxandroid 2.1.1); a() is mainThread(). */
package io.reactivex.android.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
