/* Stand-in for the Ultron loader's ReLinker copy (not in the tree): hands on to ReLinker. */
package com.didi.tools.ultron.loader.linker

import android.content.Context

object ReLinker {
    @JvmStatic
    fun loadLibrary(context: Context, library: String) {
        com.getkeepsafe.relinker.ReLinker.loadLibrary(context, library)
    }
}
