package com.quararen.frame.mvvm.architecture

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * The frame's view model: a toast text and a loading flag that the base activity and fragment
 * show.
 */
open class BaseViewModel @JvmOverloads constructor(@JvmField val application: Application, bundle: Bundle? = null) :
    AndroidViewModel(application) {

    val showToastLiveData = MutableLiveData<String>()

    val showLoadingLiveData = MutableLiveData<Boolean>()

    /** The shared reposity of that class, whose calls go to the app's server. */
    fun <T> getRepo(cls: Class<T>): T = ReposityManager.getInstance().getReposity(cls)
}
