/*
 * Stand-in for the Kotlin Android Extensions plugin's generated view accessors (package kotlinx.android.synthetic has no
 * first-commit source; the plugin does not exist for Maven).
 */
@file:JvmName("AddressSearchChargingStationView")

package kotlinx.android.synthetic.main.address_search_charging_station.view

import android.view.View
import android.widget.TextView
import com.didi.address.R

/*
 * What the Kotlin Android Extensions generated for layout/address_search_charging_station.xml: its views, found by id
 * under the view that holds the layout.
 */
val View.speed: TextView get() = findViewById(R.id.speed)
/**
 * A missing id throws here, since the accessors are declared non-null; the plugin's platform-typed
 * accessors give null instead.
 */
val View.charging_piles_desc: TextView get() = findViewById(R.id.charging_piles_desc)
