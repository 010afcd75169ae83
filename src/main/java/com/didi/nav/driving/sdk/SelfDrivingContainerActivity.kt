/*
 * Hosts one page chosen by a string extra. The static starters pack routing and tracking extras
 * into an Intent and start this activity for a result. onCreate adds the matching fragment once
 * and finishes on a missing or unknown target. Back presses, key events and focus changes go to a
 * BaseFragment on top of the back stack when there is one. A child result of 12289 is passed
 * upward and closes this activity.
 */
package com.didi.nav.driving.sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.didi.nav.driving.sdk.poi.top.oldtop.PoiTopFragment
import com.didi.nav.driving.sdk.util.StatusBarUtils

class SelfDrivingContainerActivity : FragmentActivity() {

    companion object {

        private const val EXTRA_KEY_TARGET_PAGE = "target_page"
        private const val EXTRA_KEY_FROM_PAGE = "from_page"
        private const val EXTRA_KEY_CALLER = "caller"
        private const val EXTRA_KEY_CID = "cid"
        private const val EXTRA_KEY_REQUEST_ID = "trace_id"
        private const val EXTRA_KEY_SELECTED_MAIN_TAB = "main_tab"
        private const val EXTRA_KEY_SELECTED_SUB_TAB = "sub_tab"
        private const val EXTRA_KEY_APP_LAUNCH_MODE = "app_launch_mode" // 是否冷启动，冷启动为true


        @JvmStatic
        fun startPoiTopPage(activity: Activity, fromPage: String?, cid: String?, traceId: String?,
                            targetPage: String?, caller: String?, selectedMainTab: String? = "", selectedSubTab: String? = "", isLaunchCold: Boolean = false, requestCode: Int) {
            val intent = Intent(activity, SelfDrivingContainerActivity::class.java)
            intent.putExtra(EXTRA_KEY_FROM_PAGE, fromPage)
            intent.putExtra(EXTRA_KEY_CID, cid)
            intent.putExtra(EXTRA_KEY_REQUEST_ID, traceId)
            intent.putExtra(EXTRA_KEY_TARGET_PAGE, targetPage)
            intent.putExtra(EXTRA_KEY_CALLER, caller)
            intent.putExtra(EXTRA_KEY_SELECTED_MAIN_TAB, selectedMainTab)
            intent.putExtra(EXTRA_KEY_SELECTED_SUB_TAB, selectedSubTab)
            intent.putExtra(EXTRA_KEY_APP_LAUNCH_MODE, isLaunchCold)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Takes the same extras as the Activity overload. The Intent is built from
         * fragment.context, so the fragment must be attached, and the result returns to the
         * fragment's onActivityResult.
         */
        @JvmStatic
        fun startPoiTopPage(fragment: Fragment, fromPage: String?, cid: String?, traceId: String?,
                            targetPage: String?, caller: String?, selectedMainTab: String? = "", selectedSubTab: String? = "", isLaunchCold: Boolean = false, requestCode: Int) {
            val intent = Intent(fragment.context, SelfDrivingContainerActivity::class.java)
            intent.putExtra(EXTRA_KEY_FROM_PAGE, fromPage)
            intent.putExtra(EXTRA_KEY_CID, cid)
            intent.putExtra(EXTRA_KEY_REQUEST_ID, traceId)
            intent.putExtra(EXTRA_KEY_TARGET_PAGE, targetPage)
            intent.putExtra(EXTRA_KEY_CALLER, caller)
            intent.putExtra(EXTRA_KEY_SELECTED_MAIN_TAB, selectedMainTab)
            intent.putExtra(EXTRA_KEY_SELECTED_SUB_TAB, selectedSubTab)
            intent.putExtra(EXTRA_KEY_APP_LAUNCH_MODE, isLaunchCold)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(this)

        setContentView(R.layout.activity_self_driving_container)
        // getIntent() returns a platform type; a null intent finishes the activity before any
        // fragment is added.
        val intent: Intent = getIntent() ?: run {
            finish()
            return
        }
        // After recreation the FragmentManager restores the fragment it already holds. Adding only
        // when there is no saved state keeps a single PoiTopFragment.
        if (savedInstanceState == null) {
            switchFragment(intent)
        }
    }

    private fun switchFragment(intent: Intent) {
        val targetPage = intent.getStringExtra(EXTRA_KEY_TARGET_PAGE)
        // A null or empty target closes the activity at once, as does any value other than
        // poi_top_list below.
        if (targetPage.isNullOrEmpty()) {
            finish()
            return
        }
        when (targetPage) {
            "poi_top_list" -> {
                val fragment = PoiTopFragment.newInstance(intent.getStringExtra(EXTRA_KEY_FROM_PAGE), intent.getStringExtra(EXTRA_KEY_CID), intent.getStringExtra(EXTRA_KEY_REQUEST_ID))
                // The transaction is not put on the back stack, so backStackEntryCount stays 0
                // after it. commitAllowingStateLoss lets the add go through even after state has
                // been saved.
                supportFragmentManager.beginTransaction().add(R.id.fl_container, fragment, "poiTopList").commitAllowingStateLoss()
            }

            else -> {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A child result of 12289 is copied as this activity's result before it finishes, so its
        // own caller receives the same code. Other results go only to super.
        if (resultCode == 12289) {
            setResult(12289)
            finish()
        }
    }

    override fun onBackPressed() {
        back()
    }

    /**
     * Sets the result without finishing, so a fragment can choose what the caller receives when
     * this activity later closes.
     */
    fun setBackResult(resultCode: Int) {
        setResult(resultCode)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        getCurBaseFragment()?.onWindowFocusChanged(hasFocus)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val curBaseFragment = getCurBaseFragment()
        if (curBaseFragment != null && curBaseFragment.onKeyDown(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun back() {
        if (!backFragment()) {
            finish()
        }
    }

    /**
     * popBackStack only enqueues the pop, so the count read next is still the count before the
     * pop. With 2 entries it returns true and the activity stays; with 1 entry it returns false
     * and back() finishes. An empty stack also returns false.
     */
    fun backFragment(): Boolean {
        val curFragment: Fragment? = getCurFragment()
        if (curFragment != null) {
            if (curFragment is BaseFragment) {
                val backPressed: Boolean = (curFragment as BaseFragment).onBackPressed()
                if (backPressed) {
                    //拦截back事件,不执行fragment退出操作
                    return true
                }
            }
            supportFragmentManager.popBackStack()
            return supportFragmentManager.backStackEntryCount != 1
        }
        return false
    }

    private fun getCurBaseFragment(): BaseFragment? {
        val fragment: Fragment? = getCurFragment()
        return if (fragment is BaseFragment) {
            fragment as BaseFragment
        } else null
    }


    private fun getCurFragment(): Fragment? {
        val fragment: Fragment? = peekFragment(1)
        return if (isBackStackEmpty() || fragment == null) {
            null
        } else fragment
    }

    /**
     * index counts from the top and must be at least 1: with 3 entries, index 1 reads entry 2. The
     * entry's name serves as the fragment tag, and a null or empty name gives null.
     */
    fun peekFragment(index: Int): Fragment? {
        val backStackEntryCount: Int = supportFragmentManager.backStackEntryCount
        if (backStackEntryCount < index) {
            return null
        }
        val backStackEntryAt: FragmentManager.BackStackEntry =
            supportFragmentManager.getBackStackEntryAt(backStackEntryCount - index)
                ?: return null
        val fragmentTag: String? = backStackEntryAt.name
        return if (TextUtils.isEmpty(fragmentTag)) {
            null
        } else supportFragmentManager.findFragmentByTag(fragmentTag)
    }

    private fun isBackStackEmpty(): Boolean {
        return supportFragmentManager.backStackEntryCount == 0
    }

}
