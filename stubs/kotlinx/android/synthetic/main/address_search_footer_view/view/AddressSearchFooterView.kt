/*
 * Stand-in for the Kotlin Android Extensions plugin's generated view accessors (package kotlinx.android.synthetic has no
 * first-commit source; the plugin does not exist for Maven).
 */
@file:JvmName("AddressSearchFooterViewView")

package kotlinx.android.synthetic.main.address_search_footer_view.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.address.R

/*
 * What the Kotlin Android Extensions generated for layout/address_search_footer_view.xml: its views, found by id
 * under the view that holds the layout.
 */
val View.container_footer: LinearLayout get() = findViewById(R.id.container_footer)
/**
 * A missing id throws here, since the accessors are declared non-null; the plugin's platform-typed
 * accessors give null instead.
 */
val View.tv_unfold: TextView get() = findViewById(R.id.tv_unfold)
val View.more_line: View get() = findViewById(R.id.more_line)
val View.more_history: TextView get() = findViewById(R.id.more_history)
val View.clear_line: View get() = findViewById(R.id.clear_line)
val View.clear_history: TextView get() = findViewById(R.id.clear_history)
