package com.quararen.living.dialog

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Observes the data for as long as owner lives. */
fun <T> LiveData<T>.observeData(owner: LifecycleOwner, observer: Observer<T>) = observe(owner, observer)
