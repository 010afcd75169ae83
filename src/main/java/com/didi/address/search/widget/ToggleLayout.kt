/*
 * Shows a titled switch whose changes are sent through AddressRepository.batchUpdateHcInfoSync and
 * mirrored into CollectionManager.instance.homeCompanySwitch. setToggleButtonState sets the
 * starting state and attaches the change listener; before that call, taps change the button
 * without sending any request. Switching on sends the request at once, while switching off first
 * asks for confirmation in a SearchDialog. The isLoading flag stays set from a request's start
 * until its callback and blocks further toggles, and a failed request restores the previous state.
 */
package com.didi.address.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import com.didi.address.R
import com.didi.address.collection.CollectionManager
import com.didi.address.util.PoiSelectorCommonUtil
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.homecompany.AddressRepository
import com.sdk.poibase.homecompany.BatchAddressResult
import com.sdk.poibase.homecompany.OnBatchAddressListener

import java.io.IOException

class ToggleLayout : RelativeLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.address_search_toggle_layout, this)
        setStyle(STYLE_FAVOURITES)
    }

    fun setInfo(title: String?) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * Shared by the listener and the request callbacks; only one request runs at a time, and taps
     * are reverted until a callback clears the flag.
     */
    private var isLoading = false

    /**
     * Detaching the listener first lets the state be set by code without sending a request; each
     * call attaches a new listener bound to the given poiSelectParam.
     */
    fun setToggleButtonState(isChecked: Boolean, poiSelectParam: PoiSelectParam<*, *>) {
    findViewById<ToggleButton>(R.id.toggle_button).setOnCheckedChangeListener(null)
    findViewById<ToggleButton>(R.id.toggle_button).isChecked = isChecked
    findViewById<ToggleButton>(R.id.toggle_button)
        .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // While a request is in flight the toggle change is rejected with a toast and the
                // button is quietly set back to its previous state.
                if (isLoading) {
                    // Detaching around the revert keeps this listener from handling its own
                    // change.
                    buttonView.setOnCheckedChangeListener(null)
                    buttonView.isChecked = !isChecked
                    buttonView.setOnCheckedChangeListener(this)
                    SelfDrivingProvider.getToastProvider().showShortCompletedToast(
                        resources.getString(R.string.info_please_try_again_later)
                    )
                    return
                }
                findViewById<ToggleButton>(R.id.toggle_button).isChecked = isChecked
                PoiSelectorCommonUtil.getCommonParams(poiSelectParam)

                // Switching off sends nothing unless the dialog is confirmed.
                if (isChecked) {
                    batchUpdateHcInfoSync(poiSelectParam, isChecked)
                } else {
                    showDialog(poiSelectParam, isChecked)
                }
            }
        })
    }

    private fun batchUpdateHcInfoSync(poiSelectParam: PoiSelectParam<*, *>, isChecked: Boolean) {
        // Set before the request is issued so taps during it are rejected; both callbacks clear
        // it.
        isLoading = true
        AddressRepository.getDolphinInstance(context).batchUpdateHcInfoSync(
            poiSelectParam,
            isChecked,
            object : OnBatchAddressListener {
                override fun onBatchAddressSuccess(result: BatchAddressResult) {
                    // The stored switch changes only on success, as 1 for on and 0 for off.
                    CollectionManager.instance.homeCompanySwitch = if (isChecked) 1 else 0
                    isLoading = false
                }

                // Rolls the button and stored switch back to the previous state. The button is set
                // with the listener detached, so the roll-back is not taken for a tap while loading.
                override fun onBatchAddressFail(e: IOException) {
                    val state = !isChecked
                    setToggleButtonState(state, poiSelectParam)
                    CollectionManager.instance.homeCompanySwitch = if (state) 1 else 0
                    isLoading = false

                    SelfDrivingProvider.getToastProvider().showShortErrorToast(
                        resources.getString(R.string.info_operation_failed)
                    )
                }
            }
        )
    }

    /**
     * Any value other than VISIBLE, including INVISIBLE, shows the disabled-edit text and gives
     * the title and tips the disabled color.
     */
    fun setToggleButtonVisibility(visibility: Int) {
        findViewById<ToggleButton>(R.id.toggle_button).visibility = visibility
        if (visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.tv_disable_edit).visibility = View.GONE
            findViewById<TextView>(R.id.tv_title)
                .setTextColor(resources.getColor(R.color.address_search_cloud_sync_title))
            findViewById<TextView>(R.id.tv_tips)
                .setTextColor(resources.getColor(R.color.address_search_cloud_sync_tips))
        } else {
            findViewById<TextView>(R.id.tv_disable_edit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title)
                .setTextColor(resources.getColor(R.color.address_search_cloud_sync_disable))
            findViewById<TextView>(R.id.tv_tips)
                .setTextColor(resources.getColor(R.color.address_search_cloud_sync_disable))
        }
    }

    /**
     * Only STYLE_FAVOURITES shows the space and hides the line; STYLE_SELECTOR and any other
     * string show the line instead.
     */
    fun setStyle(style: String) {
        if (STYLE_FAVOURITES == style) {
            findViewById<View>(R.id.space).visibility = View.VISIBLE
            findViewById<View>(R.id.line).visibility = View.GONE
        } else {
            findViewById<View>(R.id.space).visibility = View.GONE
            findViewById<View>(R.id.line).visibility = View.VISIBLE
        }
    }

    private fun showDialog(poiSelectParam: PoiSelectParam<*, *>, isChecked: Boolean) {
        val context = context ?: return
        val dialog = SearchDialog(context).let {
            it.setTitle(context.getString(R.string.address_search_cloud_sync_dialog_title))
                .setMessage(context.getString(R.string.address_search_cloud_sync_dialog_msg))
                .setPositive(context.getString(R.string.address_search_cloud_sync_dialog_confirm))
                .setNegative(context.getString(R.string.address_search_cancle)).setImageResId(-1)
                .withOnClickBottomListener(object : SearchDialog.OnClickBottomListener {
                    override fun onPositiveClick() {
                        // Sends the off request; the button already shows unchecked from the tap.
                        batchUpdateHcInfoSync(poiSelectParam, isChecked)
                        it.dismiss()
                    }

                    override fun onNegativeClick() {
                        // Restores the check with the listener still attached, so onCheckedChanged
                        // runs again with isChecked true and sends an on request unless one is
                        // already loading.
                        findViewById<ToggleButton>(R.id.toggle_button).isChecked = !isChecked
                        it.dismiss()
                    }
                })
        }
        dialog.show()
    }

    companion object {
        const val STYLE_FAVOURITES = "favourites"
        const val STYLE_SELECTOR = "selector"
    }
}
