/*
 * Stand-in for RongCloud's io.rong.eventbus.EventBus (the kit's own event bus), written from its callers.
 * As in the kit's bus, a subscriber's handlers are found by name: public one-argument methods
 * onEvent (run on the posting thread), onEventMainThread (run on the main thread),
 * onEventBackgroundThread and onEventAsync (run on a worker). An event reaches every handler whose
 * parameter type it is an instance of. Registering twice, or unregistering a stranger, does nothing.
 */
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        for (Object s : subscribers) {
            if (s == subscriber) {
                return;
            }
        }
        subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = subscribers.size() - 1; i >= 0; i--) {
            if (subscribers.get(i) == subscriber) {
                subscribers.remove(i);
            }
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        for (Object s : subscribers) {
            if (s == subscriber) {
                return true;
            }
        }
        return false;
    }

    public void post(final Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Object subscriber : targets) {
            for (final Method method : subscriber.getClass().getMethods()) {
                String name = method.getName();
                if (!name.startsWith("onEvent") || Modifier.isStatic(method.getModifiers())
                        || method.getParameterTypes().length != 1 || method.isBridge()
                        || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when the subscriber left the bus before a queued delivery ran.
                        if (isRegistered(subscriber)) {
                            invoke(subscriber, method, event);
                        }
                    }
                };
                if (name.equals("onEvent")) {
                    invoke(subscriber, method, event);
                } else if (name.equals("onEventMainThread")) {
                    if (onMain) {
                        invoke(subscriber, method, event);
                    } else {
                        mainHandler.post(call);
                    }
                } else if (name.equals("onEventBackgroundThread") || name.equals("onEventAsync")) {
                    worker.execute(call);
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
