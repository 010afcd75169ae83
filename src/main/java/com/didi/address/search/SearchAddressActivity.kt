/*
 * Hosts the address search screen as a toolbar-less container for SearchAddressFragment. onCreate
 * finishes at once when it is being recreated and ApolloUtil.isSystemRestoreActivity returns true.
 * Otherwise it inflates the layout and adds the fragment unless one is already there. Activity
 * results are passed to every attached fragment before the base class handles them.
 */
package com.didi.address.search

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import com.didi.address.R
import com.didi.address.fastframe.BaseActivity
import com.didi.address.util.ApolloUtil
import com.didi.address.util.OrientationUtil
import com.didi.map.lib.activity.IDolphinActivity
import com.sdk.poibase.PoiBaseBamaiLog

class SearchAddressActivity : BaseActivity(), IDolphinActivity {

    companion object {
        private const val TAG = "SearchAddressActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 26 the orientation is unset before super.onCreate and set back to portrait afterwards
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            OrientationUtil.setActivityOrientation(this, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            OrientationUtil.setActivityOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        // A non-null bundle means the activity is being recreated from saved state. If
        // isSystemRestoreActivity also agrees, the screen is logged and closed instead of rebuilt,
        // and the return skips all later setup.
        if (savedInstanceState != null
                && ApolloUtil.isSystemRestoreActivity()) {
            PoiBaseBamaiLog.e(TAG, "onCreate bundle != null, activity finish")
            finish()
            return
        }
        setToolbarVisibility(View.GONE)
        setContentView(R.layout.address_search_fragment)
        val bundle = Bundle()
        bundle.putString("BUNDLE_KEY_FRAGMENT_NAME", SearchAddressFragment::class.java.simpleName)
        val fragmentManager = supportFragmentManager
        // Checking the container first stops a restored fragment from being added twice.
        // commitAllowingStateLoss avoids an exception when state has already been saved.
        if (fragmentManager?.findFragmentById(R.id.search_fragment) == null) {
            fragmentManager?.beginTransaction()?.add(R.id.search_fragment,
                    SearchAddressFragment.newInstance(savedInstanceState))?.commitAllowingStateLoss()
        }
    }

    override fun loadContentView(savedInstanceState: Bundle) {}
    override fun isReportOmega(): Boolean {
        return false
    }

    override fun getPageId(): String {
        return ""
    }

    override fun getReferPageId(): String {
        return ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val fragmentManager = supportFragmentManager
        if (fragmentManager != null) {
            val fragments = fragmentManager.fragments
            if (fragments != null) {
                // Each attached fragment receives the result, whichever one started the request.
                for (fragment in fragments) {
                    fragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
