/*
 * Declares a single no-argument callback that an implementer supplies and other code invokes.
 */
package com.didi.address.collection.interfaces

interface ICollectEventListener {
    fun onCollectStateChanged()
}
