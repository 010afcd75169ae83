/*
 * Requests destination recommendations for one destination and reports the result to a
 * RequestCallback that is held only through a weak reference. requestData builds the park-rec
 * parameters and body and starts the request. The listener then sends the result to onSuccess,
 * onDataEmpty or onFailure, and logs and tracks it under the "/textsearch" path. Only the latest
 * request's callback is notified, because each listener compares its own reference against
 * mWrfCallback before calling out. After stopRequest or onCleared, a late response is still logged
 * and tracked but reaches no caller.
 */
package com.didi.nav.driving.sdk.destrec.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.didi.address.BaseViewModel
import com.didi.nav.driving.sdk.base.utils.HttpOmega
import com.didi.nav.driving.sdk.destrec.model.DestRecParam
import com.didi.nav.driving.sdk.net.DestRecApi
import com.didi.nav.driving.sdk.params.AddressHelper
import com.didi.nav.sdk.common.utils.MR2Log
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.recsug.BodyInfo
import com.sdk.poibase.model.recsug.RpcRecSug

import java.io.IOException
import java.lang.ref.WeakReference

class DestRecModel(application: Application) : BaseViewModel(application) {
    private companion object {
        private const val TAG = "DestRecModel"
    }

    /**
     * Weak so the model does not keep the caller alive; null whenever no request is waiting for a
     * result.
     */
    private var mWrfCallback: WeakReference<RequestCallback>? = null

    /**
     * Created on first access; nothing in this class posts a value to it.
     */
    val destRecData by lazy {
        MutableLiveData<DestRecParam>()
    }

    fun requestData(dstInfo: BodyInfo.DstInfo?, requestCallback: RequestCallback?) {
        // Both arguments are required; when the callback is null there is no one to tell, so only
        // the log records the failure.
        if (dstInfo == null || requestCallback == null) {
            requestCallback?.onFailure(IOException("Parameter error"))
            MR2Log.i(TAG, "Parameter error")
            return
        }
        // Replaces any earlier callback, so a request still in flight reports to nobody.
        val callbackRef = WeakReference(requestCallback)
        mWrfCallback = callbackRef

        val mapParam = AddressHelper.getInstance().getParkRecParams(getApplication<Application>())
        val bodyInfo = BodyInfo()
        bodyInfo.dst_info = dstInfo

        // getParkRec returns false when the request could not be started
        val hasError = !DestRecApi(getApplication<Application>())
                .getParkRec(mapParam, bodyInfo, object : IHttpListener<RpcRecSug> {
                    override fun onSuccess(rpcRecSug: RpcRecSug?) {
                        // Identity check against the current reference: if requestData ran again
                        // or the request was stopped, this late response is only logged and
                        // tracked.
                        val callback = if (mWrfCallback === callbackRef) callbackRef.get() else null
                        // errno 0 with a non-empty result counts as success; errno 0 with a null
                        // or empty result is reported as empty data, not as a failure.
                        if (rpcRecSug != null && rpcRecSug.errno == 0) {
                            if (rpcRecSug.result.isNullOrEmpty()) {
                                callback?.onDataEmpty()
                                MR2Log.i(TAG, "Dest rec data is empty")
                                HttpOmega.trackMapHttpResParserFail("/textsearch")
                            } else {
                                callback?.onSuccess(rpcRecSug)
                            }
                        } else {
                            callback?.onFailure(IOException("RpcRecSug is null or errno!=0."))
                            MR2Log.i(TAG, "onFail RpcRecSug is null or errno!=0")
                            // A non-null body with a nonzero errno is tracked as a returned
                            // failure; a null body is tracked as a parse failure.
                            if (rpcRecSug != null && rpcRecSug.errno != 0) {
                                HttpOmega.trackMapHttpResRetFail("/textsearch")
                            } else {
                                HttpOmega.trackMapHttpResParserFail("/textsearch")
                            }
                        }
                        // Released only while still current, so a stale response cannot clear the
                        // callback of a newer request.
                        if (mWrfCallback === callbackRef) releaseWrfCallback()
                    }

                    override fun onFail(e: IOException?) {
                        if (mWrfCallback === callbackRef) {
                            callbackRef.get()?.onFailure(e)
                            releaseWrfCallback()
                        }
                        // Logged and tracked even when the callback is stale.
                        MR2Log.i(TAG, "onFail${e?.toString()}")
                        HttpOmega.trackMapHttpResException("/textsearch", e)
                    }
                })
        // The request never started, so no listener will fire; the failure is reported and the
        // callback dropped here instead.
        if (hasError) {
            mWrfCallback?.get()?.onFailure(IOException("Params is not correct"))
            releaseWrfCallback()
        }
    }

    fun stopRequest() {
        releaseWrfCallback()
    }

    private fun releaseWrfCallback() {
        mWrfCallback?.clear()
        mWrfCallback = null
    }

    override fun onCleared() {
        super.onCleared()
        releaseWrfCallback()
    }

    interface RequestCallback{
        fun onSuccess(response: RpcRecSug)
        fun onFailure(e: IOException?)
        fun onDataEmpty()
    }
}
