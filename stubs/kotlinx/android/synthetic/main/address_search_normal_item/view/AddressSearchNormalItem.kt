/*
 * Stand-in for the Kotlin Android Extensions plugin's generated view accessors (package kotlinx.android.synthetic has no
 * first-commit source; the plugin does not exist for Maven).
 */
@file:JvmName("AddressSearchNormalItemView")

package kotlinx.android.synthetic.main.address_search_normal_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.address.widget.SweepView
import com.didi.address.R

/*
 * What the Kotlin Android Extensions generated for layout/address_search_normal_item.xml: its views, found by id
 * under the view that holds the layout.
 */
val View.sweep_view: SweepView get() = findViewById(R.id.sweep_view)
/**
 * A missing id throws here, since the accessors are declared non-null; the plugin's platform-typed
 * accessors give null instead.
 */
val View.container_item_cl: ConstraintLayout get() = findViewById(R.id.container_item_cl)
val View.iv_left_icon: ImageView get() = findViewById(R.id.iv_left_icon)
val View.tv_title: TextView get() = findViewById(R.id.tv_title)
