package com.quararen.c2cmsg

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** The message screens' name for observing a view model's result while owner is alive. */
fun <T> LiveData<T>.subscribe(owner: LifecycleOwner, observer: Observer<T>) = observe(owner, observer)
