/*
 * Keeps optional popup extend data and vote parameters on an Android view model, so screens that
 * share this model read and write the same two values until it is cleared.
 */
package com.didi.sdk.keyreport.userexp.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog

/**
 * 体验文件共享的 vm
 */
class UserEXPCommonViewModel(application: Application) : AndroidViewModel(application) {

    var extendData: IBottomPopupWindowDialog.ExtendData? = null
    var eventVoteParams: EventVoteParams? = null

    /**
     * Clears both fields when the owner is torn down for good, so this model no longer holds the
     * objects.
     */
    override fun onCleared() {
        super.onCleared()
        extendData = null
        eventVoteParams = null
    }

    fun onDestroy() {
    }
}
