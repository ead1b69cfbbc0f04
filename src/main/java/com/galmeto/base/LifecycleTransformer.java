/*
 * When applied through compose(), it passes items from the upstream until signal emits its first
 * item, then ends the stream.
 */
package com.galmeto.base;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Ends the upstream when the lifecycle signal emits.
 */
public class LifecycleTransformer<T> implements ObservableTransformer<T, T> {
    private final Observable<?> signal;

    public LifecycleTransformer(Observable<?> signal) {
        this.signal = signal;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(signal);
    }
}
