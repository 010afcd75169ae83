/*
 * Builds a drawer menu over the map from one inflated layout: two map-type buttons, two event
 * toggles and a theme list filled from JSON. Clicks on all of these arrive at one onClick, which
 * turns view ids into MapCoverageType or MapCoverageEvent constants and forwards them to
 * onCoverageOperationListener, as it does the drawer's close notification. Map-type buttons update
 * their own selection before notifying. Event toggles only report the click, and their checked and
 * login states change only when the owner calls switchMapEvent or showMapEventLoginStyle. Theme
 * items exist only after fillMapThemeView has run.
 */
package com.didi.nav.driving.sdk.mapcoverage

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.util.ApolloUtils
import com.didi.nav.sdk.common.utils.MR2Log
import com.google.gson.Gson

/**
 * 地图覆盖信息控制菜单栏
 *
 * @param context 上下文对象
 * @param attrs 自定义属性
 * @param defStyleAttr 默认样式
 */
class MapCoverageSlideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? =null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, SimpleDrawerLayout.OnDrawerStateChangeListener {

    /**
     * 日志打印
     */
    private val TAG = "MapCoverageSlideBar"

    /**
     * 侧边栏
     */
    private var mDrawer: SimpleDrawerLayout

    /**
     * 普通地图类型按钮
     */
    private var mTypeNormal: ImageButton

    /**
     * 3D地图类型按钮
     */
    private var mType3D: ImageButton

    /**
     * 事件上帝视角按钮
     */
    private var mEventClairvoyance: MapEventView

    /**
     * 事件道路违停举报按钮
     */
    private var mEventParking: MapEventView

    /**
     * 地图事件标题
     */
    private var mTvEventTitle: TextView

    /**
     * 地图事件分割线
     */
    private var mEventDividerLine: View

    /**
     * 地图主题标题文本
     */
    private var mTvThemeTitle: TextView

    /**
     * 地图主题分割线
     */
    private var mThemeDividerLine: View

    /**
     * 地图主题区域容器
     */
    private var mThemeContainer: LinearLayout

    /**
     * 地图覆盖信息事件回调
     */
    var onCoverageOperationListener: OnCoverageOperationListener? = null

    /**
     * Inflating into this frame adds the layout as children, so the lookups below resolve within
     * it; every view property is assigned here, before any public method can run.
     */
    init {
        View.inflate(context, R.layout.selfdriving_map_coverage_slide_bar_view, this)
        mDrawer = findViewById(R.id.dl_drawer)
        mTypeNormal = findViewById(R.id.btn_map_type_normal)
        mType3D = findViewById(R.id.btn_map_type_three_dimensional)
        mEventClairvoyance = findViewById(R.id.cmtv_event_clairvoyance)
        mEventParking = findViewById(R.id.cmtv_event_illegal_parking)
        mTvEventTitle = findViewById(R.id.tv_title_map_event)
        mEventDividerLine = findViewById(R.id.v_map_event_divider_line)
        mTvThemeTitle = findViewById(R.id.tv_title_map_theme)
        mThemeDividerLine = findViewById(R.id.v_map_theme_divider_line)
        mThemeContainer = findViewById(R.id.ll_map_theme_container)

        // Map-type and event buttons share this class as click listener; theme items are
        // registered later in fillMapThemeView, and onClick tells them apart by view id.
        mTypeNormal.setOnClickListener(this)
        mType3D.setOnClickListener(this)
        mEventClairvoyance.setOnClickListener(this)
        mEventParking.setOnClickListener(this)

        // Labels and icons of the two event toggles are fixed here; later calls change only their
        // checked, login and visibility states.
        mEventClairvoyance.setEventInfo(context.getString(R.string.selfdriving_slide_bar_clairvoyance), R.drawable.selfdriving_map_coverage_event_clairvoyance)
        mEventParking.setEventInfo(context.getString(R.string.selfdriving_slide_bar_illegal_parking), R.drawable.selfdriving_map_coverage_event_illegal_parking)
        // Registers for drawer state so that onClose can forward the drawer closing to the
        // listener.
        mDrawer.setOnDrawerStateChangeListener(this)
    }

    /**
     * 打开地图覆盖信息控制栏
     */
    fun openDrawer() {
        // Opening, closing and the open-state query all delegate directly to SimpleDrawerLayout.
        mDrawer.openDrawer()
    }

    /**
     * 关闭地图覆盖信息控制栏
     */
    fun closeDrawer() {
        mDrawer.closeDrawer()
    }

    /**
     * 判断地图覆盖信息控制栏是否展开
     *
     * true：展开，false：收起
     */
    fun isDrawerOpen(): Boolean {
        return mDrawer.isOpen()
    }

    /**
     * 设置选中的地图类型
     *
     * @param mapType 要选中的地图类型
     * @see MapCoverageType.TYPE_NORMAL
     * @see MapCoverageType.TYPE_3D
     */
    fun setMapType(@MapCoverageType mapType: Int) {
        // Any value other than TYPE_3D selects normal. Unlike a tap handled in onClick, this never
        // calls onMapTypeChecked, so it can sync the buttons to an outside state without echoing
        // an event.
        if (mapType == MapCoverageType.TYPE_3D) {
            mTypeNormal.isSelected = false
            mType3D.isSelected = true
        } else {
            mTypeNormal.isSelected = true
            mType3D.isSelected = false
        }
    }

    /**
     * 获取上帝视角事件是否被选中标志
     *
     * @return true：已选中，false：未选中
     */
    fun isClairvoyanceChecked(): Boolean {
        return mEventClairvoyance.isChecked()
    }

    /**
     * 获取违停举报事件是否被选中标志
     *
     * @return true：已选中，false：未选中
     */
    fun isIllegalParkingChecked(): Boolean {
        return mEventParking.isChecked()
    }

    /**
     * 是否显示地图事件区域的标题以及分割线
     *
     * @param isShow true：显示，false：隐藏
     */
    fun showEventTitleAndDivider(isShow: Boolean) {
        // Divider and title change together, so the event section shows both or neither.
        mEventDividerLine.visibility = if(isShow) View.VISIBLE else View.GONE
        mTvEventTitle.visibility = if(isShow) View.VISIBLE else View.GONE
    }

    /**
     * 切换某个地图事件的状态
     *
     * @param mapEvent 地图事件类型
     * @param isOpen 状态，true：打开，false：关闭
     * @see MapCoverageEvent.CLAIRVOYANCE
     * @see MapCoverageEvent.ILLEGAL_PARKING
     */
    fun switchMapEvent(@MapCoverageEvent mapEvent: Int, isOpen: Boolean) {
        // Values other than the two event constants are ignored. A tap alone does not change the
        // checked state, so this is how the owner shows the result of onMapEventClick.
        if (mapEvent == MapCoverageEvent.CLAIRVOYANCE) {
            mEventClairvoyance.setChecked(isOpen)
        } else if (mapEvent == MapCoverageEvent.ILLEGAL_PARKING) {
            mEventParking.setChecked(isOpen)
        }
    }

    /**
     * 切换地图事件是否需要登录模式
     *
     * @param mapEvent 地图事件类型
     * @param isShow true：显示顶部提示文案，false：关闭
     * @see MapCoverageEvent.CLAIRVOYANCE
     * @see MapCoverageEvent.ILLEGAL_PARKING
     */
    fun showMapEventLoginStyle(@MapCoverageEvent mapEvent: Int, isShow: Boolean) {
        // Same dispatch as switchMapEvent; an unknown event value changes nothing.
        if (mapEvent == MapCoverageEvent.CLAIRVOYANCE) {
            mEventClairvoyance.showNeedLoginButton(isShow)
        } else if (mapEvent == MapCoverageEvent.ILLEGAL_PARKING) {
            mEventParking.showNeedLoginButton(isShow)
        }
    }

    /**
     * 显示上帝视角事件
     *
     * @param isShow true：显示，false：隐藏
     */
    fun showMapEventClairvoyance(isShow: Boolean) {
        mEventClairvoyance.visibility = if(isShow) View.VISIBLE else View.GONE
    }

    /**
     * 显示违停举报事件
     *
     * @param isShow  true：显示，false：隐藏
     */
    fun showMapEventIllegalParking(isShow: Boolean) {
        mEventParking.visibility = if(isShow) View.VISIBLE else View.GONE
    }

    /**
     * 隐藏地图事件区域（地图事件标题、分割线，以及对应的事件按钮）
     */
    fun hideMapEventArea() {
        // Both event buttons are hidden as well; each can be shown again with its own show method.
        showEventTitleAndDivider(false)
        mEventClairvoyance.visibility = View.GONE
        mEventParking.visibility = View.GONE
    }

    /**
     * 渲染地图主题区域
     *
     * Apollo中没有配置内容时，隐藏主题标题以及分割线
     */
    fun fillMapThemeView() {
        // Theme items are rebuilt from the JSON list returned by ApolloUtils.getMapThemeJson().
        var json : String? = ApolloUtils.getMapThemeJson()
        // Title and divider start visible and are hidden again on empty JSON or on any exception
        // while parsing or building items.
        mTvThemeTitle.visibility = View.VISIBLE
        mThemeDividerLine.visibility = View.VISIBLE
        if(!TextUtils.isEmpty(json)) {
            try {
                val gson = Gson()
                val list: List<MapThemeBean> = gson.fromJson(json, MapThemeListTypeToken().type)
                // Old items are removed only after parsing succeeds; with empty JSON the container
                // is left as it was and only the title is hidden.
                mThemeContainer.removeAllViews()
                for (item: MapThemeBean in list) {
                    val view: MapThemeView = MapThemeView(context)
                    // Null fields become empty strings, so an entry with a name but no iconUrl or
                    // h5Url still gets a view.
                    view.setThemeIcon(item.iconUrl ?: "")
                    view.h5Url = item.h5Url ?: ""
                    view.type = item.type
                    view.setThemeName(item.name ?: "")
                    mThemeContainer.addView(view)
                    // Each item clicks into onClick, where any id not matching the type or event
                    // buttons is taken as a theme view.
                    view.setOnClickListener(this)
                }
            } catch (exception: Exception) {
                // Items added before the failure stay in the container; only the title and divider
                // are hidden.
                MR2Log.e(TAG, exception.message)
                mTvThemeTitle.visibility = View.GONE
                mThemeDividerLine.visibility = View.GONE
            }
        } else {
            mTvThemeTitle.visibility = View.GONE
            mThemeDividerLine.visibility = View.GONE
        }
    }

    /**
     * 设置主题标题的显示或隐藏
     *
     * @param isShow true：显示，false：隐藏
     */
    fun setMapThemeVisibility(isShow: Boolean) {
        // Only title and divider change; theme items in the container keep their state.
        mTvThemeTitle.visibility = if (isShow) View.VISIBLE else View.GONE
        mThemeDividerLine.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        // A null view is ignored.
        if (null == v) {
            return
        }
        v.id.let {
            if (it == R.id.btn_map_type_normal) {
                // Selecting the already selected type does nothing: tapping normal while 3D is
                // selected sets normal, clears 3D and reports TYPE_NORMAL (0); tapping normal
                // again reports nothing.
                if (!mTypeNormal.isSelected) {
                    mTypeNormal.isSelected = true
                    mType3D.isSelected = false
                    onCoverageOperationListener?.onMapTypeChecked(MapCoverageType.TYPE_NORMAL)
                }
            } else if (it == R.id.btn_map_type_three_dimensional) {
                if (!mType3D.isSelected) {
                    mType3D.isSelected = true
                    mTypeNormal.isSelected = false
                    onCoverageOperationListener?.onMapTypeChecked(MapCoverageType.TYPE_3D)
                }
            } else if (it == R.id.cmtv_event_clairvoyance) {
                // Event taps report only the event constant; the toggle's checked state stays as
                // it is until switchMapEvent is called.
                onCoverageOperationListener?.onMapEventClick(MapCoverageEvent.CLAIRVOYANCE)
            } else if (it == R.id.cmtv_event_illegal_parking) {
                onCoverageOperationListener?.onMapEventClick(MapCoverageEvent.ILLEGAL_PARKING)
            } else {//点击的是地图主题, MapThemeView
                // The view is cast to MapThemeView, as registered in fillMapThemeView, and its
                // h5Url and type are forwarded, with a null URL sent as an empty string.
                val themeView: MapThemeView = v as MapThemeView
                onCoverageOperationListener?.onMapThemeClick(themeView.h5Url ?: "", themeView.type);
            }
        }
    }

    /**
     * SimpleDrawerLayout calls this through the listener set in init; the close is passed on to
     * the owner.
     */
    override fun onClose() {
        onCoverageOperationListener?.onDrawerClose()
    }

    /**
     * Implemented by the owner to receive map-type changes, event and theme taps and drawer
     * closing; every call goes through onCoverageOperationListener and is skipped while it is
     * null.
     */
    interface OnCoverageOperationListener {

        /**
         * 选中地图类型时的回调
         *
         * @param mapType 选中的地图类型
         * @see MapCoverageType.TYPE_NORMAL
         * @see MapCoverageType.TYPE_3D
         */
        fun onMapTypeChecked(@MapCoverageType mapType: Int)

        /**
         * 地图事件点击时的回调
         *
         * 注意：点击后只会发出事件，控件的状态由外部控制，因此不要根据控件状态作出相反下一步事件选择
         *
         * @param mapEvent 事件类型
         * @see MapCoverageEvent.CLAIRVOYANCE
         * @see MapCoverageEvent.ILLEGAL_PARKING
         */
        fun onMapEventClick(@MapCoverageEvent mapEvent: Int)

        /**
         * 地图主题点击时的回调
         *
         * @param url map theme h5 页面链接
         */
        fun onMapThemeClick(url: String, type: Int)

        /**
         * 地图覆盖控制栏关闭时的回调
         */
        fun onDrawerClose()
    }
}
