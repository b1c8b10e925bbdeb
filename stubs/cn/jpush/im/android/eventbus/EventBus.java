/* Stand-in for the event bus bundled in the JMessage IM SDK (cn.jpush.im.android.eventbus, closed SDK, not served):
 * a posted event goes to every registered subscriber's public onEvent(X) method on the posting thread and its
 * onEventMainThread(X) method on the main looper, for each X the event is an instance of. */
package cn.jpush.im.android.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!isRegistered(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.removeIf(s -> s == subscriber);
    }

    private synchronized boolean isRegistered(Object subscriber) {
        for (Object s : subscribers) {
            if (s == subscriber) {
                return true;
            }
        }
        return false;
    }

    public void post(final Object event) {
        List<Object> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(subscribers);
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Object subscriber : snapshot) {
            for (final Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (types.length != 1 || !types[0].isInstance(event)) {
                    continue;
                }
                if (method.getName().equals("onEvent") || (onMain && method.getName().equals("onEventMainThread"))) {
                    invoke(subscriber, method, event);
                } else if (method.getName().equals("onEventMainThread")) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (isRegistered(subscriber)) {
                            invoke(subscriber, method, event);
                        }
                    });
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            // Subscribers may be anonymous or package-private classes.
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e("EventBus", "Could not dispatch event: " + event.getClass() + " to " + subscriber.getClass(),
                    e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
