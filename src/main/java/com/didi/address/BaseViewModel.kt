/*
 * Shared view model base: subclasses post refresh, error and loading events through the LiveData
 * fields and look up strings from resources.
 */
package com.didi.address

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 界面刷新事件
     */
    val refreshEvent = MutableLiveData<Any>()

    /**
     * 错误事件
     */
    val errorEvent = MutableLiveData<Int>()

    /**
     * 加载事件
     */
    val loadingEvent = MutableLiveData<Boolean>()

    /**
     * Reads from the application's resources, so no activity is held; an id with no string
     * resource throws.
     */
    fun getString(id: Int): String {
        return getApplication<Application>().resources.getString(id)
    }
}
