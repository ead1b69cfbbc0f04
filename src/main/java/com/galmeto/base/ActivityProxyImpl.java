package com.galmeto.base;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.quararen.permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.subjects.PublishSubject;

/**
 * The work behind IActivityProxy for one activity: EventBus registration, theme change,
 * lifecycle-bound streams and the permission helper.
 */
public class ActivityProxyImpl implements IActivityProxy {
    private final AppCompatActivity activity;
    private final PublishSubject<Lifecycle.Event> events = PublishSubject.create();
    private PermissionHelper permissionHelper;

    public ActivityProxyImpl(AppCompatActivity activity) {
        this.activity = activity;
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> events.onNext(event));
    }

    @Override
    public void registerEventBus(Object obj) {
        if (!EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj);
        }
    }

    @Override
    public void unregisterEventBus(Object obj) {
        if (EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj);
        }
    }

    /** A new theme takes effect when the activity is created again. */
    @Override
    public void changeTheme() {
        activity.recreate();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return new LifecycleTransformer<>(events.filter(e -> e == event));
    }

    @Override
    public PermissionHelper getPermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(activity);
        }
        return permissionHelper;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Leaves EventBus on the way out, so a destroyed activity gets no more events. */
    public void onDestroy() {
        unregisterEventBus(activity);
        events.onComplete();
    }
}
