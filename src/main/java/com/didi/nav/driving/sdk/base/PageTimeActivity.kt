/*
 * Base activity that creates a PageTimePresenter in onCreate and forwards onStart, onStop and
 * onDestroy to it, so each visible span of the page is timed and reported on exit. Because the
 * activity is itself the IPageTimeAbility, subclasses supply the page ids and report settings.
 */
package com.didi.nav.driving.sdk.base

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

abstract class PageTimeActivity : FragmentActivity(), IPageTimeAbility {

    private var mPresenter: PageTimePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = PageTimePresenter(this)
    }

    override fun onStart() {
        super.onStart()
        mPresenter?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mPresenter?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    fun getPageShowTime(): Long {
        // The presenter exists only after onCreate, so before that this returns -1.
        return mPresenter?.getPageShowTime() ?: -1
    }

    public fun manualPageExit() {
        mPresenter?.manualPageExit()
    }

    public fun manualPageEnter() {
        mPresenter?.manualPageEnter()
    }
}
