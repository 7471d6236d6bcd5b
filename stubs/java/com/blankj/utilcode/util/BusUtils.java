// Stand-in for utilcodex's BusUtils (its receivers are wired in by blankj's bus Gradle plugin, which does not run here): same API, receivers found by reflection at register().
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * register(obj) finds obj's methods (its class and superclasses, any visibility) annotated with
 * {@link Bus}, taking no parameter or one. post(tag[, arg]) calls every registered receiver of
 * the tag, highest priority first, on the thread its {@link ThreadMode} names. postSticky also
 * keeps the last (tag, arg) and hands it to sticky receivers registered later, until removeSticky.
 */
public final class BusUtils {

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Bus {
        String tag();

        boolean sticky() default false;

        ThreadMode threadMode() default ThreadMode.POSTING;

        int priority() default 0;
    }

    public enum ThreadMode {
        MAIN, IO, CPU, CACHED, SINGLE, POSTING
    }

    private static final String TAG = "BusUtils";
    private static final Object NO_ARG = new Object();

    private static final Object LOCK = new Object();
    private static final Map<Class<?>, List<Method>> METHODS = new ConcurrentHashMap<>();
    /** tag -> receivers, guarded by LOCK. */
    private static final Map<String, List<Receiver>> RECEIVERS = new HashMap<>();
    /** tag -> last sticky arg (NO_ARG when posted without one), guarded by LOCK. */
    private static final Map<String, Object> STICKY = new HashMap<>();

    private static ExecutorService pool;
    private static ExecutorService single;
    private static Handler mainHandler;

    private BusUtils() {
    }

    private static final class Receiver {
        final Object target;
        final Method method;
        final Bus bus;

        Receiver(Object target, Method method, Bus bus) {
            this.target = target;
            this.method = method;
            this.bus = bus;
        }
    }

    public static void register(Object bus) {
        if (bus == null) {
            return;
        }
        List<Receiver> stickyReceivers = new ArrayList<>();
        List<Object> stickyArgs = new ArrayList<>();
        synchronized (LOCK) {
            for (List<Receiver> list : RECEIVERS.values()) {
                for (Receiver r : list) {
                    if (r.target == bus) {
                        return; // already registered
                    }
                }
            }
            for (Method method : methodsOf(bus.getClass())) {
                Bus annotation = method.getAnnotation(Bus.class);
                Receiver receiver = new Receiver(bus, method, annotation);
                List<Receiver> list = RECEIVERS.get(annotation.tag());
                if (list == null) {
                    list = new ArrayList<>();
                    RECEIVERS.put(annotation.tag(), list);
                }
                list.add(receiver);
                if (annotation.sticky() && STICKY.containsKey(annotation.tag())) {
                    stickyReceivers.add(receiver);
                }
            }
            sortByPriority(stickyReceivers);
            for (Receiver r : stickyReceivers) {
                stickyArgs.add(STICKY.get(r.bus.tag()));
            }
        }
        for (int i = 0; i < stickyReceivers.size(); i++) {
            deliver(stickyReceivers.get(i), stickyArgs.get(i));
        }
    }

    public static void unregister(Object bus) {
        if (bus == null) {
            return;
        }
        synchronized (LOCK) {
            for (List<Receiver> list : RECEIVERS.values()) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).target == bus) {
                        list.remove(i);
                    }
                }
            }
        }
    }

    public static void post(String tag) {
        send(tag, NO_ARG);
    }

    public static void post(String tag, Object arg) {
        send(tag, arg);
    }

    public static void postSticky(String tag) {
        postSticky(tag, NO_ARG);
    }

    public static void postSticky(String tag, Object arg) {
        synchronized (LOCK) {
            STICKY.put(tag, arg);
        }
        send(tag, arg);
    }

    public static void removeSticky(String tag) {
        synchronized (LOCK) {
            STICKY.remove(tag);
        }
    }

    private static void send(String tag, Object arg) {
        List<Receiver> targets;
        synchronized (LOCK) {
            List<Receiver> list = RECEIVERS.get(tag);
            if (list == null || list.isEmpty()) {
                Log.w(TAG, "no receiver for tag " + tag);
                return;
            }
            targets = new ArrayList<>(list);
        }
        sortByPriority(targets);
        for (Receiver r : targets) {
            deliver(r, arg);
        }
    }

    private static void sortByPriority(List<Receiver> receivers) {
        // stable: equal priorities keep registration order
        Collections.sort(receivers, (a, b) -> Integer.compare(b.bus.priority(), a.bus.priority()));
    }

    private static void deliver(final Receiver receiver, final Object arg) {
        Runnable call = () -> invoke(receiver, arg);
        switch (receiver.bus.threadMode()) {
            case MAIN:
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    call.run();
                } else {
                    mainHandler().post(call);
                }
                break;
            // IO, CPU and CACHED all share one cached daemon pool in this stub, whereas utilcodex
            // runs each on its own ThreadUtils pool (IO, CPU or cached).
            case IO:
            case CPU:
            case CACHED:
                pool().execute(call);
                break;
            case SINGLE:
                single().execute(call);
                break;
            case POSTING:
            default:
                call.run();
                break;
        }
    }

    private static void invoke(Receiver receiver, Object arg) {
        Method method = receiver.method;
        Object[] args;
        if (method.getParameterCount() == 0) {
            args = new Object[0];
        } else {
            Class<?> type = method.getParameterTypes()[0];
            Object value = arg == NO_ARG ? null : arg;
            if (value == null ? type.isPrimitive() : !box(type).isInstance(value)) {
                Log.e(TAG, "tag " + receiver.bus.tag() + ": " + method + " cannot take " + (arg == NO_ARG ? "no argument" : value));
                return;
            }
            args = new Object[]{value};
        }
        try {
            method.invoke(receiver.target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    private static List<Method> methodsOf(Class<?> type) {
        List<Method> cached = METHODS.get(type);
        if (cached != null) {
            return cached;
        }
        List<Method> found = new ArrayList<>();
        for (Class<?> c = type; c != null && !isFrameworkClass(c.getName()); c = c.getSuperclass()) {
            Method[] declared;
            try {
                declared = c.getDeclaredMethods();
            } catch (LinkageError e) {
                continue;
            }
            for (Method m : declared) {
                if (m.isBridge() || m.isSynthetic() || Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                if (m.getAnnotation(Bus.class) == null || m.getParameterCount() > 1) {
                    continue;
                }
                m.setAccessible(true);
                found.add(m);
            }
        }
        METHODS.put(type, found);
        return found;
    }

    private static boolean isFrameworkClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("kotlin.")
                || name.startsWith("android.") || name.startsWith("androidx.")
                || name.startsWith("com.google.android.");
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static synchronized ExecutorService pool() {
        if (pool == null) {
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "BusUtils-pool");
                t.setDaemon(true);
                return t;
            });
        }
        return pool;
    }

    private static synchronized ExecutorService single() {
        if (single == null) {
            single = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "BusUtils-single");
                t.setDaemon(true);
                return t;
            });
        }
        return single;
    }
}
