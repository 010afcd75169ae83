/*
 * Stand-in for the Kotlin Android Extensions plugin's generated view accessors (package kotlinx.android.synthetic has no
 * first-commit source; the plugin does not exist for Maven).
 */
@file:JvmName("AddressSearchTipsViewView")

package kotlinx.android.synthetic.main.address_search_tips_view.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.address.R

/*
 * What the Kotlin Android Extensions generated for layout/address_search_tips_view.xml: its views, found by id
 * under the view that holds the layout.
 */
val View.notice_view: TextView get() = findViewById(R.id.notice_view)
/**
 * A missing id throws here, since the accessors are declared non-null; the plugin's platform-typed
 * accessors give null instead.
 */
val View.header_container: LinearLayout get() = findViewById(R.id.header_container)
