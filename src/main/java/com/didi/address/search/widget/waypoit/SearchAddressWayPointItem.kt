/*
 * Shows one editable address row (a start, end or way point) in an address search form, built from
 * a layout with an icon, an erasable text field and a connector line. The public setData binds a
 * point in a fixed order: it detaches the text and focus listeners, fills the text and the editing
 * flag, adds the text watcher back, styles the icon by address type, and posts the focus listener
 * back. Typing, deleting, clearing, focusing and the search action all send the current text, type
 * and index to a shared SearchAddressViewModel, so createViewModel must run before any of them
 * fire. The icon reports this row and its index to the listener given to setOnDeleteListener.
 */
package com.didi.address.search.widget.waypoit

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.didi.address.R
import com.didi.address.search.viewmodel.SearchAddressViewModel
import com.didi.address.util.PoiSelectUtils
import com.didi.address.widget.EditTextErasable
import com.sdk.poibase.model.RpcPoiBaseInfo

class SearchAddressWayPointItem : FrameLayout {
    /**
     * Assigned only by createViewModel. Because the property is lateinit, any listener or
     * setWayPointHint call that reads it before that call throws.
     */
    private lateinit var mViewModel: SearchAddressViewModel
    private var wayPointInfo: RpcPoiBaseInfo? = null
    /**
     * Changed by setAddressType, or by setData when styling is requested with a positive type. It
     * is sent to the view model with every edit and focus gain.
     */
    private var addressType = 0
    /**
     * Index reported to the delete listener and the view model. It starts at 1 and changes only
     * through setIndexOfContainer or a positive index passed to setWayPointHint.
     */
    private var indexOfContainer = 1
    /**
     * Set to true by every text change and every delete key press. setData recomputes it from the
     * bound point.
     */
    private var isEditing = false
    fun getWayPointInfo(): RpcPoiBaseInfo? {
        return wayPointInfo
    }

    fun setWayPointInfo(wayPointInfo: RpcPoiBaseInfo?) {
        this.wayPointInfo = wayPointInfo
    }

    fun getAddressType(): Int {
        return addressType
    }

    fun setAddressType(addressType: Int) {
        this.addressType = addressType
    }

    fun getIndexOfContainer(): Int {
        return indexOfContainer
    }

    fun setIndexOfContainer(indexOfContainer: Int) {
        this.indexOfContainer = indexOfContainer
    }

    fun isEditing(): Boolean {
        return isEditing
    }

    fun setEditing(isEditing: Boolean) {
        this.isEditing = isEditing
    }

    private var mDeleteListener: SearchAddressWayPointContainer.OnDeleteListener? = null

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.address_search_way_point_item, this)
        // setData disables this icon for types 1 and 2, so once a row is bound as a start or end
        // point, a click does not request its removal.
        findViewById<ImageView>(R.id.icon_way_point_search).setOnClickListener { v ->
            if (mDeleteListener != null) {
                mDeleteListener!!.onDelete(this@SearchAddressWayPointItem, indexOfContainer)
            }
        }
        findViewById<EditTextErasable>(R.id.input_way_point).setOnKeyListener(mOnKeyListener)
        // Clearing the field passes the trimmed text that is left to the view model.
        findViewById<EditTextErasable>(R.id.input_way_point).setClearListener {
            if (mViewModel != null) {
                mViewModel
                    .clearEditingWayPointInfo(
                        findViewById<EditTextErasable>(R.id.input_way_point).text?.trim()?.toString()
                    )
            }
        }
        findViewById<EditTextErasable>(R.id.input_way_point).setHideClearIcon(true)
        findViewById<EditTextErasable>(R.id.input_way_point)
            .setOnEditorActionListener(mSearchAddressEditorActionListener)
    }

    /**
     * ViewModelProviders returns one instance for each fragment, so every row set up with the same
     * fragment shares one view model and its way-point list.
     */
    fun createViewModel(fragment: Fragment) {
        mViewModel = ViewModelProviders.of(fragment)
            .get(SearchAddressViewModel::class.java)
    }

    /**
     * A null point gives an empty field and editing mode. Otherwise the display name is shown, or
     * an empty field when the name is null or empty. For example, lat 31.2 and lng 121.4 set
     * isEditing to false.
     */
    private fun setData(wayPointInfo: RpcPoiBaseInfo?) {
        this.wayPointInfo = wayPointInfo
        if (wayPointInfo == null) {
            isEditing = true
            findViewById<EditTextErasable>(R.id.input_way_point).setText("")
        } else {
            if (wayPointInfo.displayname.isNullOrEmpty()) {
                findViewById<EditTextErasable>(R.id.input_way_point).setText("")
            } else {
                findViewById<EditTextErasable>(R.id.input_way_point).setText(wayPointInfo.displayname)
            }
            // A point counts as resolved only when both lat and lng are non-zero. A zero
            // coordinate leaves the row in editing mode.
            isEditing = !(wayPointInfo.lat != 0.0 && wayPointInfo.lng != 0.0)
        }
    }

    /**
     * The listeners are detached first so that the setText calls in the private setData do not
     * reach the watcher, which would mark the row as editing and push the bound text to the view
     * model. Icon styling happens only when isSetImageResource is true and addressType is
     * positive; any other type value leaves the icon as it was.
     */
    fun setData(
        wayPointInfo: RpcPoiBaseInfo?,
        addressType: Int,
        wayPointIndex: Int = 0,
        isSetImageResource: Boolean = false
    ) {
        removeListeners()
        setData(wayPointInfo)
        setClearIconVisible(false)
        findViewById<EditTextErasable>(R.id.input_way_point)
            .addTextChangedListener(mWayPointTextWatcher)
        if (isSetImageResource && addressType > 0) {
            this.addressType = addressType
            // 1: start point, 2: end point, 5: way point
            when (addressType) {
                1 -> {
                    findViewById<ImageView>(R.id.icon_way_point_search).isEnabled = false
                    findViewById<ImageView>(R.id.icon_way_point_search)
                        .setImageResource(R.drawable.address_search_start)
                    // A start row hides its connector line. End and way-point rows keep the line
                    // in its current state.
                    findViewById<View>(R.id.way_point_line).visibility = View.GONE
                }
                2 -> {
                    findViewById<ImageView>(R.id.icon_way_point_search).isEnabled = false
                    findViewById<ImageView>(R.id.icon_way_point_search)
                        .setImageResource(R.drawable.poi_one_address_search_end)
                }
                5 -> {
                    // A way-point row gets a numbered hint and a clickable delete icon.
                    setWayPointHint(wayPointIndex)
                    findViewById<ImageView>(R.id.icon_way_point_search).isEnabled = true
                    findViewById<ImageView>(R.id.icon_way_point_search)
                        .setImageResource(R.drawable.address_search_way_point_delete_icon)
                }
            }
        }
        // The focus listener is attached on a later pass of the message loop, so focus changes
        // while the row is being bound do not send an empty editing entry to the view model.
        post {
            findViewById<EditTextErasable>(R.id.input_way_point)
                .onFocusChangeListener = mOnFocusChangeListener
        }
    }

    /**
     * An index of zero or below changes neither the hint nor indexOfContainer. The index is added
     * to the hint only when the view model holds more than one way point. For example, index 2
     * with two points gives the hint string followed by 2; with one point the hint is the bare
     * string.
     */
    fun setWayPointHint(wayPointIndex: Int) {
        if (wayPointIndex > 0) {
            indexOfContainer = wayPointIndex
            findViewById<EditTextErasable>(R.id.input_way_point)
                .hint = resources.getString(R.string.address_search_way_point) +
                    if (mViewModel.wayPointList != null && mViewModel.wayPointList.isNotEmpty()) {
                        if (mViewModel.wayPointList.size > 1) {
                            wayPointIndex
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
        }
    }

    fun setOnDeleteListener(listener: SearchAddressWayPointContainer.OnDeleteListener) {
        mDeleteListener = listener
    }

    /**
     * Posting delays the keyboard request until pending layout and focus work has run.
     */
    fun showSoftInput() {
        post {
            PoiSelectUtils.showInputMethodForEditText(
                context, findViewById<EditTextErasable>(R.id.input_way_point)
            )
        }
    }

    /**
     * Turns on focus and the cursor, then takes focus. If the focus listener is attached, taking
     * focus registers this row with the view model.
     */
    fun setCursorVisible() {
        val editText = findViewById<EditTextErasable>(R.id.input_way_point)
        if (editText != null) {
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.setCursorVisible(true)
            editText.requestFocus()
        }
    }

    private fun removeListeners() {
        val editText = findViewById<EditTextErasable>(R.id.input_way_point)
        if (editText != null) {
            editText.onFocusChangeListener = null
            editText.removeTextChangedListener(mWayPointTextWatcher)
        }
    }

    fun setClearIconVisible(visible: Boolean) {
        findViewById<EditTextErasable>(R.id.input_way_point).setClearIconVisible(visible)
    }

    /**
     * Every text change while the watcher is attached, including one made by setQuery, marks the
     * row as editing. It sends the full text with the type and index to the view model, then sends
     * the trimmed text to clearEditingWayPointInfo.
     */
    private val mWayPointTextWatcher: TextWatcher = object : TextWatcher {
        var mPreviousLength = 0
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            mPreviousLength = s.length
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(text: Editable) {
            val query = text.toString()
            if (query != null) {
                isEditing = true
                if (mViewModel != null) {
                    mViewModel
                        .setEditingWayPointInfo(query, addressType, indexOfContainer, isEditing)
                    mViewModel
                        .clearEditingWayPointInfo(
                            findViewById<EditTextErasable>(R.id.input_way_point).text?.trim()?.toString()
                        )
                }
            }
        }
    }
    /**
     * Returning false lets the field still handle the key, so the deletion itself goes ahead after
     * the view model is told.
     */
    private val mOnKeyListener = View.OnKeyListener { view, keyCode, keyEvent ->
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            isEditing = true
            if (mViewModel != null) {
                mViewModel
                    .clearEditingWayPointInfo(
                        findViewById<EditTextErasable>(R.id.input_way_point).text?.trim()?.toString()
                    )
            }
        }
        false
    }
    /**
     * Gaining focus registers this row as the one being edited, with an empty query. Losing focus
     * does nothing.
     */
    private val mOnFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            mViewModel.setEditingWayPointInfo(
                "",
                addressType,
                indexOfContainer,
                true
            )
        }
    }

    /**
     * While the watcher is attached, this also updates the view model. The cursor is then moved to
     * the end of the new text.
     */
    fun setQuery(query: String) {
        findViewById<EditTextErasable>(R.id.input_way_point).setText(query)
        findViewById<EditTextErasable>(R.id.input_way_point).setSelection(query.length)
    }

    /**
     * Focus comes first, so the keyboard that the posted call shows is attached to this field.
     */
    fun setWayPointItemEditing() {
        setCursorVisible()
        showSoftInput()
    }

    // Runs the search when the keyboard's search action is pressed; always consumes the action.
    private val mSearchAddressEditorActionListener =
        TextView.OnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The delayed query is started before the keyboard is hidden. queryAction then
                // sends the untrimmed text with the "search" tag.
                mViewModel.queryDelay(findViewById<EditTextErasable>(R.id.input_way_point).text?.toString())
                if (context != null) {
                    PoiSelectUtils.hideInputWindow(context, textView)
                }
                val editText = findViewById<EditTextErasable>(R.id.input_way_point)
                if (editText.text != null) {
                    mViewModel.queryAction(editText.text.toString(), "search")
                }
                return@OnEditorActionListener true
            }
            true
        }

    /**
     * True only when the point has no poi id (null, empty or blank) and its display name equals
     * the my-location string. A null point gives false, because its null name never equals the
     * string.
     */
    fun isMyLocation(): Boolean {
        return if (wayPointInfo?.poi_id.isNullOrBlank()) {
            wayPointInfo?.displayname == resources.getString(R.string.address_my_location)
        } else false
    }

    companion object {
        const val TAG = "SearchAddressWayPointItem"
    }
}
