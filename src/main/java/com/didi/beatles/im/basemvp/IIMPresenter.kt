/*
 * Holds a presenter's view between attachView and detachView, storing it both as a strong field
 * and as a weak reference, and detachView clears both.
 */
package com.didi.beatles.im.basemvp

import androidx.lifecycle.LifecycleObserver
import java.lang.ref.WeakReference

open class IIMPresenter<V : IIMView> : LifecycleObserver {

    private var mWeakReference: WeakReference<V>? = null
    protected var mView: V? = null

    fun attachView(view: V) {
        mView = view
        mWeakReference = WeakReference(view)
    }

    fun detachView() {
        mView = null
        if (mWeakReference != null) {
            mWeakReference?.clear()
            mWeakReference = null
        }
    }

    fun getView(): V? {
        return if (mWeakReference != null) mWeakReference?.get() else null
    }

    /**
     * Checks the strong field, not the weak reference that getView reads.
     */
    fun isViewAttached(): Boolean {
        return mView != null
    }
}
