/*
 * Process-wide registry that creates one instance per reposity class on first request and hands
 * that same instance out afterwards, without locking.
 */
package com.quararen.frame.mvvm.architecture;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance of each reposity class, made on first request.
 */
public final class ReposityManager {
    private static final ReposityManager INSTANCE = new ReposityManager();
    private final ConcurrentHashMap<Class<?>, Object> reposities = new ConcurrentHashMap<>();

    private ReposityManager() {
    }

    public static ReposityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Two threads may both construct an instance. putIfAbsent keeps whichever was stored first,
     * both callers get that one, and the other is dropped.
     */
    public <T> T getReposity(Class<T> cls) {
        Object reposity = reposities.get(cls);
        if (reposity == null) {
            try {
                reposity = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(cls.getName() + " needs a public no-argument constructor", e);
            }
            Object raced = reposities.putIfAbsent(cls, reposity);
            if (raced != null) {
                reposity = raced;
            }
        }
        return cls.cast(reposity);
    }
}
