/*
 * Each call supplies a new, empty MutableLiveData<Int> that holds no value yet.
 */
package com.didi.nav.driving.sdk.poi.search.viewmodel

import androidx.lifecycle.MutableLiveData

internal object ModifyHeightLiveDataFactory : Function0<MutableLiveData<Int>> {
    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData()
    }
}
