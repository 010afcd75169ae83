/*
 * Inflates the POI action bar layout into this FrameLayout and keeps references to its display
 * mode, bus, navigation, any-car and share buttons. Every constructor runs init, so the child
 * references exist before any setter is called. The view has no click behaviour of its own.
 * Handlers come from outside through the setOn…ClickListener methods, and setTargetDisplayMode
 * swaps the mode icon and label. The share button is hidden unless the app type is passenger.
 */
package com.didi.nav.driving.sdk.poi.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.spi.AppType
import com.didi.nav.driving.sdk.base.spi.SelfDrivingBaseProvider
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider

class PoiDetailWSharkActionView : FrameLayout {
    /**
     * Nullable because init fills them after the superclass constructor; the setters below use
     * safe calls on them.
     */
    private var mBtnDisplayMode: View? = null
    private var mImgDisplayMode: ImageView? = null
    private var mTxtDisplayMode: TextView? = null
    private var mBtnBus: View? = null
    private var mBtnNavi: View? = null
    private var mBtnAnyCar: View? = null
    private var mBtnShare : View? = null
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Passing this as the root attaches the layout to this view and returns this view, so the
        // lookups below search the inflated children.
        val root = inflate(context, R.layout.selfdriving_widget_poiactionbiz, this)

        // The non-null casts throw during construction if an id is missing from the layout,
        // because findViewById then returns null.
        mBtnDisplayMode = root.findViewById(R.id.selfdriving_widget_poiaction_display_mode) as View
        mImgDisplayMode = root.findViewById(R.id.selfdriving_widget_poiaction_display_mode_icon) as ImageView
        mTxtDisplayMode = root.findViewById(R.id.selfdriving_widget_poiaction_display_mode_label) as TextView
        mBtnBus = root.findViewById(R.id.selfdriving_widget_poiaction_bus) as View
        mBtnNavi = root.findViewById(R.id.selfdriving_widget_poiaction_driving) as View
        mBtnAnyCar = root.findViewById(R.id.selfdriving_widget_poiaction_anycar) as View
        mBtnShare = root.findViewById(R.id.selfdriving_widget_poiaction_share) as View

        // For non-passenger apps the share button is removed from layout, so a share listener set
        // on it cannot be triggered by a tap.
        if (!isPassenger()){
            mBtnShare?.visibility = View.GONE
        }
    }

    private fun isPassenger(): Boolean {
        val baseProvider: SelfDrivingBaseProvider = SelfDrivingProvider.getBaseProvider()
        return baseProvider.getAppType() == AppType.PASSENGER
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        // GONE rather than INVISIBLE, so a hidden bar takes no layout space.
        visibility = View.GONE
    }

    fun setTargetDisplayMode(@PoiDisplayMode displayMode: Int) {
        // Only 1 (map) and 2 (detail) change the icon and label; any other value leaves the
        // previous ones shown.
        when (displayMode) {
            1 -> {
                mImgDisplayMode?.setImageResource(R.drawable.selfdriving_widget_poiaction_display_mode_map)
                mTxtDisplayMode?.setText(R.string.selfdriving_widget_poiaction_display_mode_map)
            }
            2 -> {
                mImgDisplayMode?.setImageResource(R.drawable.selfdriving_widget_poiaction_display_mode_detail)
                mTxtDisplayMode?.setText(R.string.selfdriving_widget_poiaction_display_mode_detail)
            }
        }

    }

    /**
     * Passing null removes any click handler from the button.
     */
    fun setOnDisplayModeClickListener(listener: ((View) -> Unit)?) {
        mBtnDisplayMode?.setOnClickListener(listener)
    }

    fun setOnBusClickListener(listener: ((View) -> Unit)?) {
        mBtnBus?.setOnClickListener(listener)
    }

    fun setOnNaviClickListener(listener: ((View) -> Unit)?) {
        mBtnNavi?.setOnClickListener(listener)
    }

    fun setOnAnyCarClickListener(listener: ((View) -> Unit)?) {
        mBtnAnyCar?.setOnClickListener(listener)
    }

    fun setOnShareClickListener(listener: ((View) -> Unit)?) {
        mBtnShare?.setOnClickListener(listener)
    }
}
