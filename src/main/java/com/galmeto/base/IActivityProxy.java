/*
 * Declares the calls an activity delegates to its proxy: EventBus registration, theme recreation,
 * lifecycle-bound stream endings and a permission helper.
 */
package com.galmeto.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.quararen.permission.PermissionHelper;

/**
 * What an activity hands on to its ActivityProxyImpl.
 */
public interface IActivityProxy {
    void registerEventBus(Object obj);

    void unregisterEventBus(Object obj);

    void changeTheme();

    <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event);

    PermissionHelper getPermissionHelper();
}
