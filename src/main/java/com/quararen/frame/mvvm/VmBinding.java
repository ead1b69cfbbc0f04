package com.quararen.frame.mvvm;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * What the base classes share: the view model class named by a subclass's type argument, and the
 * X_vmBinding class that sets X's @vm fields.
 */
public final class VmBinding {
    private VmBinding() {
    }

    /** The first type argument of a generic superclass that is a subclass of {@code base}, or null. */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> typeArgument(Class<?> cls, Class<?> base) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && base.isAssignableFrom((Class<?>) arg)) {
                        return (Class<T>) arg;
                    }
                }
            }
        }
        return null;
    }

    /** Runs target's X_vmBinding.bind(target), for its class and each superclass that has one. */
    public static void bind(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Class<?> binding;
            try {
                binding = Class.forName(c.getName() + "_vmBinding", true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Method bind = binding.getMethod("bind", c);
                bind.invoke(binding.getConstructor().newInstance(), target);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot run " + binding.getName(), e);
            }
        }
    }
}
