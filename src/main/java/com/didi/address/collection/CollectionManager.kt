/*
 * Keeps one process-wide cache of the user's saved addresses and keeps it in step with a remote
 * address service. Each request builds a PoiSelectParam, fills it from the CollectionParams passed
 * to init, and sends it through the API instance created there. The success callbacks rewrite the
 * shared list and the home and company fields, and adds or deletes call notifyCollectStateChanged
 * so registered listeners can refresh. init must run first: before it the API reference is null,
 * so no request is sent and no callback fires. isCollected reads only the cache, so it reflects
 * the last fetch plus local edits.
 */
package com.didi.address.collection

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.didi.address.collection.interfaces.ICollectEventListener
import com.didi.address.util.PoiSelectorCommonUtil
import com.sdk.poibase.IDolphinPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.collection.AddCollection
import com.sdk.poibase.model.recsug.RpcRecSug
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet

/**
 *  收藏地址的管理实例
 */
class CollectionManager private constructor() {
    companion object {
        const val COLLECTION_LIMIT = 14
        const val ALREADY_ADD = 15
        /**
         * These are the return codes of isCollected. UN_KNOW is returned when the cache is empty
         * or the poi has no base info, so an empty list never reads as "not saved".
         */
        const val UNCOLLECTED = 0
        const val COLLECTED = 1
        const val UN_KNOW = 2
        /**
         * Caller id set on every request built here.
         */
        private const val DOLPHIN = "dolphin"
        /**
         * The holder object is initialised on first access to instance, which the JVM does once
         * and thread-safely, so every caller shares one manager.
         */
        val instance = CollectionManagerHolder.holder
    }
    private object CollectionManagerHolder {
        val holder = CollectionManager()
    }

    val updateEvent = MutableLiveData<Any>()

    private var mCollectionParams: CollectionParams? = null
    private var mContext: Context? = null
    /**
     * Remaining retry budget for getCollectionPoiAndRetry. It is set only in init and decremented
     * across calls, and it is never restored after a success.
     */
    var mRetryCount = 0
    var homeCompanySwitch = 0
    private var mDolphinPoiApiImpl: IDolphinPoiBaseApi? = null
    /**
     * Copied into the request params of both fetch methods.
     */
    var selectTime = 0
    /**
     * 首页的收藏列表
     */
    internal val mCollectionList: ArrayList<RpcPoi> by lazy {
        ArrayList()
    }

    /**
     * Returns the cached list object itself, typed read-only, so it still changes whenever a
     * fetch, add or delete completes.
     */
    fun getCollectionList(): List<RpcPoi> {
        return mCollectionList
    }

    fun getUpToCommonMaxCnt(): Int {
        return mUpToCommonMaxCnt
    }

    /**
     * Only getCollectionData sets these four fields and mUpToCommonMaxCnt;
     * getCollectionPoiAndRetry leaves them untouched.
     */
    internal var mHomeAddress: RpcPoi? = null
    internal var mCompanyAddress: RpcPoi? = null
    internal var mHomeGuessAddress: RpcPoi? = null
    internal var mCompanyGuessAddress: RpcPoi? = null
    /**
     * 可以去常用地址页面的次数，如果返回0，则表示不能去
     */
    internal var mUpToCommonMaxCnt = 0

    fun getHomeAddressParams(): RpcPoi? {
        return mHomeAddress
    }

    fun getCompanyAddressParams(): RpcPoi? {
        return mCompanyAddress
    }

    fun getHomeGuessAddressParams(): RpcPoi? {
        return mHomeGuessAddress
    }

    fun getCompanyGuessAddressParams(): RpcPoi? {
        return mCompanyGuessAddress
    }

    /**
     * It stores the params that transformParams copies into every request and creates the API
     * instance used to send them. Only the application context is kept. With requestNow set, a
     * first fetch with retries starts at once and reports to the params' responseListener.
     */
    fun init(context: Context, collectionParams: CollectionParams) {
        mCollectionParams = collectionParams
        mContext = context.applicationContext
        mDolphinPoiApiImpl = PoiBaseApiFactory.createDidiDolphinApi(context.applicationContext)
        collectionParams?.run {
            mRetryCount = collectionParams.retryCount
            if (collectionParams.requestNow) {
                getCollectionPoiAndRetry(collectionParams.responseListener)
            }
        }
    }

    /**
     * 获取收藏地址，失败时按剩余次数重试
     */
    fun getCollectionPoiAndRetry(resultListener: IHttpListener<List<RpcPoi>>?) {
        // On success the cached list is replaced by the non-null entries of common_poi, while the
        // listener receives the raw list, nulls included. A null response produces no callback at
        // all.
        val listener = object : IHttpListener<RpcRecSug> {
            override fun onSuccess(data: RpcRecSug?) {
                if (data != null) {
                    instance.homeCompanySwitch = data.homeCompanySwitch
                    instance.mCollectionList.clear()
                    data.common_poi?.forEach {
                        it?.run {
                            instance.mCollectionList.add(it)
                        }
                    }
                    resultListener?.onSuccess(data.common_poi)
                }
            }

            override fun onFail(e: IOException?) {
                // Worked example: with retryCount 2, the first failure leaves 1 and retries, and
                // the second leaves 0 and retries again. The third leaves -1 and reports onFail,
                // so three requests are sent in total.
                mRetryCount--
                if (mRetryCount >= 0) {
                    getCollectionPoiAndRetry(resultListener)
                } else {
                    resultListener?.onFail(e)
                }
            }
        }

        val param = PoiSelectParam<Any, Any>()
        param.callerId = DOLPHIN
        param.isNeedCommon = 1
        param.selectTime = selectTime

        // Adds product, account and callback data from init; this step is skipped if init has not
        // run.
        transformParams(param)
        mDolphinPoiApiImpl?.getCommonAddress(param, listener)
    }
    /**
     * 如果获取首页数据，除了收藏数据外，还希望获取以下数据：
     * 家地址、公司地址，猜你要去的家地址，猜你要去的公司地址
     * 可以去常用页面的可能次数
     *
     * @param resultListener 获取话监听器
     */
    fun getCollectionData(resultListener: IHttpListener<List<RpcPoi>>) {
        // Unlike getCollectionPoiAndRetry, a failure here goes straight to the listener without
        // retrying.
        val listener = object : IHttpListener<RpcRecSug> {
            override fun onSuccess(data: RpcRecSug?) {
                if (data != null) {
                    // Every cached field is cleared first so that a value missing from this
                    // response does not survive from an earlier one; the let blocks then set only
                    // the fields present.
                    instance.mCollectionList.clear()
                    instance.mHomeAddress = null
                    instance.mCompanyAddress = null
                    instance.mHomeGuessAddress = null
                    instance.mCompanyGuessAddress = null
                    instance.mUpToCommonMaxCnt = 0
                    data.home_poi?.let {
                        instance.mHomeAddress = it
                    }
                    data.company_poi?.let {
                        instance.mCompanyAddress = it
                    }
                    instance.homeCompanySwitch = data.homeCompanySwitch
                    data.guess_home_poi?.let {
                        instance.mHomeGuessAddress = it
                    }
                    data.guess_company_poi?.let {
                        instance.mCompanyGuessAddress = it
                    }
                    instance.mUpToCommonMaxCnt = data.upto_common_maxcnt
                    data.common_poi?.forEach {
                        it?.run {
                            instance.mCollectionList.add(it)
                        }
                    }
                    resultListener.onSuccess(data.common_poi)
                }
            }

            override fun onFail(e: IOException?) {
                resultListener.onFail(e)
            }
        }

        val param = PoiSelectParam<Any, Any>()
        param.callerId = DOLPHIN
        param.isNeedCommon = 1
        param.selectTime = selectTime

        transformParams(param)
        mDolphinPoiApiImpl?.getCommonAddress(param, listener)
    }
    /**
     * 添加收藏地址
     *
     * @param rpcPoi 收藏对象
     */
    fun addCollectionPoi(rpcPoi: RpcPoi?, resultListener: IHttpListener<Int>) {
        val param = PoiSelectParam<Any, Any>()
        param.callerId = DOLPHIN
        transformParams(param)

        val listener = object : IHttpListener<AddCollection> {
            override fun onSuccess(response: AddCollection?) {
                // The poi is cached only on errno 0. It gets the server's primaryId, with
                // extend_info created if needed, so later deletes can find it, and it goes to the
                // front of the list. The listener receives the errno for any response, or null if
                // the response is null.
                if (response != null && response.errno == 0) {
                    rpcPoi?.run {
                        if (rpcPoi.extend_info == null) {
                            rpcPoi.extend_info = RpcPoiExtendInfo()
                        }
                        rpcPoi.extend_info.primaryId = response.primaryId
                        instance.mCollectionList.add(0, rpcPoi)
                        instance.notifyCollectStateChanged()
                    }
                }
                resultListener.onSuccess(response?.errno)
            }

            override fun onFail(e: IOException?) {
                resultListener.onFail(e)
            }
        }
        mDolphinPoiApiImpl?.addCommonAddress(param, rpcPoi, listener)
    }
    /**
     * 删除收藏地址
     * @param poiId poiID
     */
    fun deleteCollectionPoiById(poiId: String, resultListener: IHttpListener<Int>) {
        val param = PoiSelectParam<Any, Any>()
        param.callerId = DOLPHIN
        // The primaryId sent to the server comes from the cached entry with this poi id. If
        // several entries match, the last one wins; if none match, the initial value is sent
        // unchanged.
        var primaryId = ""
        instance.mCollectionList.forEach {
            if (poiId == it?.base_info?.poi_id) {
                it?.extend_info?.primaryId?.let { id ->
                    primaryId = id
                }
            }
        }
        param.primaryId = primaryId
        transformParams(param)
        val listener = object : IHttpListener<HttpResultBase> {
            override fun onSuccess(response: HttpResultBase?) {
                if (response != null && response.errno == 0) {
                    if (instance.mCollectionList.isNotEmpty()) {
                        val iterator = instance.mCollectionList.iterator()
                        while (iterator.hasNext()) {
                            val rpcPoi = iterator.next()
                            // Every cached entry sharing the deleted primaryId is removed, with
                            // one notification per removal.
                            if (rpcPoi?.extend_info?.primaryId == param.primaryId) {
                                iterator.remove()
                                instance.notifyCollectStateChanged()
                            }
                        }
                    }
                }
                resultListener?.onSuccess(response?.errno)
            }

            override fun onFail(e: IOException?) {
                resultListener?.onFail(e)
            }
        }
        mDolphinPoiApiImpl?.removeCommonAddress(param, true, listener)
    }

    /**
     * The request carries only the primaryId argument. poiIdList is used only after success, to
     * prune every cached entry whose primaryId matches one of its items.
     */
    fun batchDeleteCollectionPoi(primaryId: String?, poiIdList: List<RpcPoi?>,
                                 resultListener: IHttpListener<Int>) {
        val param = PoiSelectParam<Any, Any>()
        param.callerId = DOLPHIN
        transformParams(param)
        param.primaryId = primaryId
        transformParams(param)
        val listener = object : IHttpListener<HttpResultBase> {
            override fun onSuccess(response: HttpResultBase?) {
                if (response != null && response.errno == 0) {
                    if (instance.mCollectionList.isNotEmpty()) {
                        val iterator = instance.mCollectionList.iterator()
                        while (iterator.hasNext()) {
                            val poiItem = iterator.next()
                            for (poi in poiIdList) {
                                if (poiItem?.extend_info?.primaryId
                                        == poi?.extend_info?.primaryId) {
                                    iterator.remove()
                                    instance.notifyCollectStateChanged()
                                    // Leaving the inner loop after a removal keeps iterator.remove
                                    // from being called twice for one element, which would throw
                                    // IllegalStateException.
                                    break
                                }
                            }
                        }
                    }
                }
                resultListener.onSuccess(response?.errno)
            }

            override fun onFail(e: IOException?) {
                resultListener.onFail(e)
            }
        }
        mDolphinPoiApiImpl?.removeBatchAddress(param, listener)
    }

    /**
     * Does nothing, and never calls the listener, when the poi or its base info is null.
     */
    fun deleteCollectionPoi(rpcPoi: RpcPoi?, resultListener: IHttpListener<Int>) {
        rpcPoi?.base_info?.let {
            deleteCollectionPoiById(it.poi_id, resultListener)
        }
    }

    /**
     * 判断是否是收藏地址
     * @return 0未收藏 1收藏 2未知
     */
    fun isCollected(poiId: String): Int {
        if (instance.mCollectionList.isEmpty()) {
            return UN_KNOW
        }
        // Matching is by poi id against the cache only; no request is made.
        instance.mCollectionList.forEach {
            if (poiId == it?.base_info?.poi_id) {
                return COLLECTED
            }
        }
        return UNCOLLECTED
    }

    /**
     * 判断是否是收藏地址
     *
     * @return 0未收藏 1收藏 2未知
     */
    fun isCollected(rpcPoi: RpcPoi?): Int {
        // A null poi or a poi without base info gives UN_KNOW rather than UNCOLLECTED.
        rpcPoi?.base_info?.let {
            return isCollected(it.poi_id)
        }
        return UN_KNOW
    }

    /**
     * Copies the init params into the request and then adds common params through
     * PoiSelectorCommonUtil. Without init params the request is left as built.
     */
    private fun transformParams(param: PoiSelectParam<Any, Any>) {
        mCollectionParams?.run {
            param?.productid = this.productid
            param?.accKey = this.accKey
            param?.getUserInfoCallback = this.userInfoCallback
            param?.managerCallback = this.addressManagerCallback
            PoiSelectorCommonUtil.getCommonParams(param)
        }
    }

    /**
     * A copy-on-write set ignores duplicate registrations and lets notifyCollectStateChanged
     * iterate over a snapshot, so a listener may remove itself during its callback without error.
     */
    private val mCollectEventListeners = CopyOnWriteArraySet<ICollectEventListener>()
    /**
     * 添加收藏数据的变更的监听器
     */
    fun addCollectEventListener(collectEventListener: ICollectEventListener) {
        mCollectEventListeners.add(collectEventListener)
    }

    /**
     * 移除监听
     */
    fun removeCollectEventListener(collectEventListener: ICollectEventListener) {
        mCollectEventListeners.remove(collectEventListener)
    }

    /**
     * 收藏地址数目变更，通知给所有监听者
     */
    fun notifyCollectStateChanged() {
        mCollectEventListeners.forEach {
            it.onCollectStateChanged()
        }
    }

    /**
     * Drops the init response listener and all change listeners; the cached list and addresses are
     * kept.
     */
    fun onDestroy() {
        mCollectionParams?.responseListener = null
        mCollectEventListeners.clear()
    }
}
