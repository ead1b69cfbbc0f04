/*
 * Builds view models by reflection for ViewModelProvider, passing the application and an optional
 * bundle of extras or arguments.
 */
package com.quararen.frame.mvvm;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Creates a view model through its (Application, Bundle) constructor when it has one, else through
 * (Application).
 */
public class ViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final Bundle bundle;

    public ViewModelFactory(Application application, @Nullable Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The inner catch falls back only when there is no public (Application, Bundle)
        // constructor. Any other failure, including a missing (Application) constructor or a
        // constructor that throws, is wrapped in a RuntimeException by the outer catch.
        try {
            try {
                return modelClass.getConstructor(Application.class, Bundle.class).newInstance(application, bundle);
            } catch (NoSuchMethodException e) {
                return modelClass.getConstructor(Application.class).newInstance(application);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + modelClass, e);
        }
    }
}
