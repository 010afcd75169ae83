/*
 * Stand-in for the Kotlin Android Extensions plugin's generated view accessors (package kotlinx.android.synthetic has no
 * first-commit source; the plugin does not exist for Maven).
 */
@file:JvmName("AddressSearchListContainerView")

package kotlinx.android.synthetic.main.address_search_list_container.view

import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.didi.address.search.widget.LabelView
import com.didi.address.search.widget.QuickEntryView
import com.didi.address.search.widget.SearchAddressEmptyView
import com.didi.address.search.widget.waypoit.SearchAddressWayPointContainer
import com.didi.address.widget.EditTextErasable
import com.didi.map.sdk.assistant.orange.defaultimpl.DefaultAssistantOrangeView
import com.didi.address.R

/*
 * What the Kotlin Android Extensions generated for layout/address_search_list_container.xml: its views, found by id
 * under the view that holds the layout.
 */
val View.search_header_layout: LinearLayout get() = findViewById(R.id.search_header_layout)
/**
 * Each accessor is declared non-null, so reading one whose id is not under the receiver throws at
 * once. The plugin's accessors are platform-typed and give null, failing only when the view is
 * used.
 */
val View.fl_search_back: FrameLayout get() = findViewById(R.id.fl_search_back)
val View.edit_search_address: EditTextErasable get() = findViewById(R.id.edit_search_address)
val View.way_point_container: SearchAddressWayPointContainer get() = findViewById(R.id.way_point_container)
val View.tv_cancel: TextView get() = findViewById(R.id.tv_cancel)
val View.close_btn: TextView get() = findViewById(R.id.close_btn)
val View.quick_entrance_layout: LabelView get() = findViewById(R.id.quick_entrance_layout)
val View.sub_quick_entrance_layout: QuickEntryView get() = findViewById(R.id.sub_quick_entrance_layout)
val View.ll_container: LinearLayout get() = findViewById(R.id.ll_container)
val View.ll_toolbar_container: LinearLayout get() = findViewById(R.id.ll_toolbar_container)
val View.hsv_container: HorizontalScrollView get() = findViewById(R.id.hsv_container)
val View.divide: View get() = findViewById(R.id.divide)
val View.list_content: ListView get() = findViewById(R.id.list_content)
val View.search_list_left_top: View get() = findViewById(R.id.search_list_left_top)
val View.search_list_right_top: View get() = findViewById(R.id.search_list_right_top)
val View.progress_bar_layout: FrameLayout get() = findViewById(R.id.progress_bar_layout)
val View.image_error: ImageView get() = findViewById(R.id.image_error)
val View.empty_view_error: SearchAddressEmptyView get() = findViewById(R.id.empty_view_error)
val View.fl_filter_bg: FrameLayout get() = findViewById(R.id.fl_filter_bg)
val View.voice_assistant_attach_layout: FrameLayout get() = findViewById(R.id.voice_assistant_attach_layout)
val View.voice_assistant_view: DefaultAssistantOrangeView get() = findViewById(R.id.voice_assistant_view)
