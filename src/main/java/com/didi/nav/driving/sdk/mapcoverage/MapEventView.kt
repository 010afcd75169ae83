/*
 * Map-event item view: each constructor inflates the same layout into this FrameLayout and caches
 * its five child views, and the setters then only change those children. Name and icon can be set
 * together or separately. setChecked ties the stored flag, the selected state of the frame and
 * name, and the tick's visibility into one state. The login indicator is toggled on its own and
 * does not depend on the checked state.
 */
package com.didi.nav.driving.sdk.mapcoverage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.didi.nav.driving.sdk.R

/**
 * 地图事件item
 */
class MapEventView : FrameLayout {

    private var mIvIcon : ImageView
    private var mTvName : TextView
    private var mIvLogin: ImageView
    private var mFlFrame: FrameLayout
    private var mIvTick: ImageView
    /**
     * Starts false without touching any child view, so until setChecked is called the tick and the
     * selected states are whatever the layout declares.
     */
    private var isChecked: Boolean = false


    constructor(context: Context) : super(context){
        // Inflating with this as the root attaches the layout's children to this view, so the
        // lookups below can only find them after this call.
        View.inflate(context, R.layout.selfdriving_coverage_map_event_view, this)

        // The cached views have no initializer, so every constructor must assign all five; a new
        // child view has to be added to all three constructors.
        mIvIcon = findViewById(R.id.iv_event_icon)
        mTvName = findViewById(R.id.tv_event_name)
        mIvLogin = findViewById(R.id.iv_event_login)
        mFlFrame = findViewById(R.id.fl_event_frame)
        mIvTick = findViewById(R.id.iv_event_tick)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        View.inflate(context, R.layout.selfdriving_coverage_map_event_view, this)

        mIvIcon = findViewById(R.id.iv_event_icon)
        mTvName = findViewById(R.id.tv_event_name)
        mIvLogin = findViewById(R.id.iv_event_login)
        mFlFrame = findViewById(R.id.fl_event_frame)
        mIvTick = findViewById(R.id.iv_event_tick)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.selfdriving_coverage_map_event_view, this)

        mIvIcon = findViewById(R.id.iv_event_icon)
        mTvName = findViewById(R.id.tv_event_name)
        mIvLogin = findViewById(R.id.iv_event_login)
        mFlFrame = findViewById(R.id.fl_event_frame)
        mIvTick = findViewById(R.id.iv_event_tick)
    }

    fun setEventInfo(name: String?, resId: Int) {
        mTvName.text = name
        mIvIcon.setImageResource(resId)
    }

    fun setEventName(name: String?) {
        mTvName.text = name
    }

    fun setEventIcon(resId: Int) {
        mIvIcon.setImageResource(resId)
    }

    /**
     * Setting the flag and the visuals in one call keeps isChecked() in step with what is shown.
     * The tick uses INVISIBLE, so it keeps its space and toggling does not shift the layout.
     */
    fun setChecked(isChecked: Boolean) {
        this.isChecked = isChecked
        mFlFrame.isSelected = isChecked
        mTvName.isSelected = isChecked
        mIvTick.visibility = if(isChecked) View.VISIBLE else View.INVISIBLE
    }

    fun isChecked(): Boolean {
        return isChecked
    }

    /**
     * GONE, unlike the tick's INVISIBLE, removes the indicator from the layout, so hiding it lets
     * neighbouring views take its space.
     */
    fun showNeedLoginButton(isShow: Boolean) {
        mIvLogin.visibility = if(isShow) View.VISIBLE else View.GONE
    }

}
