/* Stand-in for RxLifecycle 2's android.ActivityEvent (rxlifecycle is not on the class path). */
package com.trello.rxlifecycle2.android;

import io.reactivex.functions.Function;

public enum ActivityEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY;

    /** The event that closes each one, for bindToLifecycle. */
    public static final Function<ActivityEvent, ActivityEvent> CLOSING = new Function<ActivityEvent, ActivityEvent>() {
        @Override
        public ActivityEvent apply(ActivityEvent event) {
            switch (event) {
                case CREATE:
                    return DESTROY;
                case START:
                    return STOP;
                case RESUME:
                    return PAUSE;
                case PAUSE:
                    return STOP;
                default:
                    return DESTROY;
            }
        }
    };
}
