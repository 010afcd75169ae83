// Stand-in for the DoKit debug panel (com.didichuxing.doraemonkit): one entry of the panel, with
// its title and icon resources and what a tap does.
package com.didichuxing.doraemonkit.kit

import android.content.Context

abstract class AbstractKit {
    abstract val name: Int
    abstract val icon: Int
    abstract fun onClick(context: Context?)
    abstract fun onAppInit(context: Context?)
}
