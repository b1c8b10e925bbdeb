/* Stand-in for RxLifecycle 2's android.FragmentEvent (rxlifecycle is not on the class path). */
package com.trello.rxlifecycle2.android;

import io.reactivex.functions.Function;

public enum FragmentEvent {
    ATTACH, CREATE, CREATE_VIEW, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH;

    /** The event that closes each one, for bindToLifecycle. */
    public static final Function<FragmentEvent, FragmentEvent> CLOSING = new Function<FragmentEvent, FragmentEvent>() {
        @Override
        public FragmentEvent apply(FragmentEvent event) {
            switch (event) {
                case ATTACH:
                    return DETACH;
                case CREATE:
                    return DESTROY;
                case CREATE_VIEW:
                    return DESTROY_VIEW;
                case START:
                    return STOP;
                case RESUME:
                    return PAUSE;
                case PAUSE:
                    return STOP;
                case STOP:
                    return DESTROY_VIEW;
                case DESTROY_VIEW:
                    return DESTROY;
                default:
                    return DETACH;
            }
        }
    };
}
