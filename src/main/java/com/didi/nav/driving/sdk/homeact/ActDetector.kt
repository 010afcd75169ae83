/*
 * Decides whether the home-screen activity data changed since the last call by serialising parts
 * of the response with Gson and comparing the strings with the ones it last stored. Bottom panels
 * are first checked as a whole. They are then split into the type 1 panel and the type 2 and 3
 * panels to decide whether the change needs a slide. The two rotation activities are tracked
 * separately. Each check both compares and stores, so the same data reports a change only on the
 * first call. Serialisation errors fall back to the empty string, which compares the same as
 * missing data.
 */
package com.didi.nav.driving.sdk.homeact

import android.text.TextUtils

import com.didi.common.map.util.CollectionUtil
import com.didi.nav.driving.sdk.homeact.model.ActPannel
import com.didi.nav.driving.sdk.homeact.model.ActRotation
import com.didi.nav.driving.sdk.homeact.model.HomeActResponse
import com.didi.nav.sdk.common.utils.MR2Log
import com.google.gson.Gson
import com.google.gson.JsonIOException

class ActDetector {

    companion object {
        private const val TAG = "ActDetector"
    }


    /**
     * Null until the first check, and the compared strings are never null, so the first call of
     * each check reports a change even when its JSON is empty.
     */
    private var mLastResponse: String? = null
    private var mLastPersonalResponse: String? = null
    private var mLastBannerResponse: String? = null

    private var mLastLeftTopActResponse: String? = null
    private var mLastMiddleTopActResponse: String? = null

    /**
     * Returns (changed, needs slide). Same response as last time gives (false, false). A change
     * only in the type 1 panel, with old and new both non-empty, gives (true, false). A changed
     * type 2 or 3 panel list gives (true, true).
     */
    fun isBottomActChange(response: HomeActResponse): Pair<Boolean, Boolean> {
        if (isBottomBannerActResponseChange(response)) {
            val personalResponseJson = getPersonalJson(response)
            val bannerResponseJson = getBannerJson(response)

            if (isBannerResponseChange(bannerResponseJson) || isPersonalResponseChange(
                    personalResponseJson
                )
            ) {
                // Both snapshots are updated on either branch, so the next call compares against
                // this response.
                mLastPersonalResponse = personalResponseJson
                mLastBannerResponse = bannerResponseJson
                return Pair(true, true)
            }
            mLastPersonalResponse = personalResponseJson
            mLastBannerResponse = bannerResponseJson
            return Pair(true, false)
        }
        return Pair(false, false)
    }


    fun isFloatIconActChange(leftTopAct: ActRotation?): Boolean {
        val leftTopActJson = getRotationActJson(leftTopAct)
        if (!TextUtils.equals(leftTopActJson, mLastLeftTopActResponse)) {
            mLastLeftTopActResponse = leftTopActJson
            return true
        }
        return false
    }

    fun isTextChainActChange(middleTopAct: ActRotation?): Boolean {
        val middleTopActJson = getRotationActJson(middleTopAct)
        if (!TextUtils.equals(middleTopActJson, mLastMiddleTopActResponse)) {
            mLastMiddleTopActResponse = middleTopActJson
            return true
        }
        return false
    }

    /**
     * Clears only the bottom-panel snapshots; the two rotation snapshots keep their values.
     */
    fun destroy() {
        mLastResponse = null
        mLastPersonalResponse = null
        mLastBannerResponse = null
    }


    private fun isBottomBannerActResponseChange(response: HomeActResponse): Boolean {
        val curResponse = try {
            // The whole response is serialised once panels exist, so a change in any of its fields
            // counts; with no panels it becomes the empty string.
            if (response.bottomActPannels != null && response.bottomActPannels.isNotEmpty()) {
                Gson().toJson(response)
            } else {
                ""
            }
        } catch (e: JsonIOException) {
            MR2Log.i(TAG, "Parse all response to json err!")
            ""
        }

        if (TextUtils.equals(curResponse, mLastResponse)) {
            return false
        }
        mLastResponse = curResponse
        return true
    }

    private fun isBannerResponseChange(curBannerResponse: String): Boolean {
        if (TextUtils.equals(curBannerResponse, mLastBannerResponse)) {
            return false
        }
        MR2Log.i(TAG, "Banner data changes and need to slide.")
        return true
    }


    /**
     * Only appearing or disappearing needs a slide. For example, previous "" and current non-empty
     * returns true, while two different non-empty strings return false.
     */
    private fun isPersonalResponseChange(curPersonalResponse: String): Boolean {
        if (TextUtils.equals(curPersonalResponse, mLastPersonalResponse)) {
            return false
        } else if (!TextUtils.isEmpty(curPersonalResponse) && !TextUtils.isEmpty(
                mLastPersonalResponse
            )
        ) {
            MR2Log.i(TAG, "Personal data changes but no need to slide.")
            return false
        }
        MR2Log.i(TAG, "Personal data changes and need to slide.")
        return true
    }


    private fun getPersonalJson(response: HomeActResponse?): String {
        var jsonPersonalResponse = ""
        if (response == null || CollectionUtil.isEmpty(response.bottomActPannels)) {
            return jsonPersonalResponse
        }
        var personalPanel: ActPannel? = null
        // The first panel of type 1 is taken; any later ones are ignored.
        for (i in response.bottomActPannels.indices) {
            if (1 == response.bottomActPannels[i].type) {
                personalPanel = response.bottomActPannels[i]
                break
            }
        }
        // No type 1 panel, or one without personalCenterAct, yields the empty string.
        val personalResponse = personalPanel?.personalCenterAct ?: return jsonPersonalResponse
        try {
            jsonPersonalResponse = Gson().toJson(personalResponse)
        } catch (e: JsonIOException) {
            MR2Log.i(TAG, "Parse personal response to json err!")
        }
        return jsonPersonalResponse
    }

    private fun getBannerJson(response: HomeActResponse): String {
        if (CollectionUtil.isEmpty(response.bottomActPannels)) {
            return ""
        }
        val actsPannel: MutableList<Any> = ArrayList()
        for (i in response.bottomActPannels.indices) {
            // Type 2 and 3 panels are serialised together in list order, so reordering them also
            // counts as a change.
            if (2 == response.bottomActPannels[i].type || 3 == response.bottomActPannels[i].type) {
                actsPannel.add(response.bottomActPannels[i])
            }
        }
        if (actsPannel.isEmpty()) {
            return ""
        }
        var jsonActsPannelResponse = ""
        try {
            jsonActsPannelResponse = Gson().toJson(actsPannel)
        } catch (e: JsonIOException) {
            MR2Log.i(TAG, "Parse banner response to json err!")
        }
        actsPannel.clear()
        return jsonActsPannelResponse
    }


    private fun getRotationActJson(action: ActRotation?): String {
        var jsonResponse = ""
        // A rotation with no acts gives the empty string, the same as a null rotation, so
        // switching between those two is not a change.
        if (action == null || CollectionUtil.isEmpty(action.acts)) {
            return jsonResponse
        }
        try {
            jsonResponse = Gson().toJson(action)
        } catch (e: JsonIOException) {
            MR2Log.i(TAG, "Parse LeftTopAct response to json err!")
        }
        return jsonResponse
    }
}
