/*
 * Wraps Retrofit's RxJava 2 adapter so that requests subscribe on the io scheduler. For an
 * Observable-returning method marked with RenovaceThread(observeThread = MAIN), results are also
 * delivered on the Android main thread.
 */
package com.quararen.renovace2.thread;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RxJava 2 call adapter: requests run on the io scheduler, and an Observable whose method carries
 * {@code @RenovaceThread(observeThread = MAIN)} delivers on the Android main thread.
 */
public final class ThreadCallAdapterFactory extends CallAdapter.Factory {
    private final RxJava2CallAdapterFactory rx = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Object> delegate = (CallAdapter<Object, Object>) rx.get(returnType, annotations, retrofit);
        RenovaceThread thread = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof RenovaceThread) {
                thread = (RenovaceThread) annotation;
            }
        }
        // Only an Observable with a MAIN annotation is wrapped; Single, Flowable and unannotated
        // methods get the io-only delegate unchanged.
        if (delegate == null || thread == null || getRawType(returnType) != Observable.class
                || thread.observeThread() != ThreadStrategy.MAIN) {
            return delegate;
        }
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                // The response type is passed through unchanged, so converters still parse the
                // same body type the delegate expects.
                return delegate.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                return ((Observable<?>) delegate.adapt(call)).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
