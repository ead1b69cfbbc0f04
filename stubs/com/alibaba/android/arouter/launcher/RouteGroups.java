// Stand-in for the arouter-register Gradle plugin (ARouter's build-time route registration; no Gradle build runs here): registers route groups once ARouter is initialised.
package com.alibaba.android.arouter.launcher;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.lang.reflect.Field;

/**
 * ARouter finds its route groups by scanning the APK's dex files, which a JVM host has not got. The
 * app's groups, and ARouter's own ("arouter": its interceptor and autowired services), are added
 * here after ARouter.init; ARouter then looks up its services again, as its init does once the
 * routes are loaded, so that navigation runs through the interceptor service. ARouter initialises
 * once per process and keeps that application for navigation without a context; a host that
 * creates the application again in one process (Robolectric, once per test) has it follow the
 * current application, as a device's one application per process is.
 */
public final class RouteGroups {
    private RouteGroups() {
    }

    public static void register(IRouteGroup... groups) {
        for (IRouteGroup group : groups) {
            ARouter.getInstance().addRouteGroup(group);
        }
        try {
            Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            Field context = _ARouter.class.getDeclaredField("mContext");
            context.setAccessible(true);
            if (application != null) context.set(null, application);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        _ARouter.afterInit();
    }
}
